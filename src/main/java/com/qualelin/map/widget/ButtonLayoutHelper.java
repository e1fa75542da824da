/*
 * Sizes child views for LayoutListener. updateOffset sets itemOffset to the screen width minus a
 * 102dp button width, using 320dp when no screen width is known. computePosition gives index 1 the
 * full container size and gives every other index the container width less itemOffset.
 */
package com.qualelin.map.widget;

import android.widget.Button;

import com.qualelin.map.db.CityLetters;

public class ButtonLayoutHelper implements LayoutCallback {
	private int itemOffset;
	private Button button;

	public ButtonLayoutHelper(Button btn) {
		button = btn;
	}

	@Override
	public void updateOffset() {
		float density = button.getResources().getDisplayMetrics().density;
		int margin = (int) (320 * density + 0.5F);
		int widht = (int) (102 * density + 0.5F);
		// falls back to a 320dp wide screen when no width is known
		if (CityLetters.screenWidth < 1)
			itemOffset = (margin - widht);
		else
			itemOffset = (CityLetters.screenWidth - widht);

	}

	@Override
	public void computePosition(int index, int widht, int height, int[] positons) {
		positons[0] = widht;

		positons[1] = height;

		if (index != 1) {
			// For example, at density 2 with screenWidth 720, widht is 204 and itemOffset is 516,
			// so a 720 px container gives these children 204 px.
			positons[0] = (widht - itemOffset);
		}
	}

	public float getButtonHeight() {
		return button.getHeight();
	}
}
