/*
 * Sizes a child by index into a two-slot array and refreshes the offset it uses.
 */
package com.qualelin.map.widget;

public interface LayoutCallback {
	public void computePosition(int index, int containerWidth, int containerHeight,
			int[] dimensions);

	public void updateOffset();
}
