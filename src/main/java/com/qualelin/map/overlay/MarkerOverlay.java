package com.qualelin.map.overlay;

import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.b_2;

/**
 * Holds no items itself. Subclasses override both a methods to supply them.
 */
public class MarkerOverlay extends b_2<OverlayItem> {
	/**
	 * PoiOverlay compares this against item indices while drawing.
	 */
	protected int selectedIndex;

	public MarkerOverlay(Drawable drawable) {
		super(drawable);

	}

	@Override
	protected OverlayItem a(int index) {
		return null;
	}

	@Override
	public int a() {

		return 0;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

}
