package com.qualelin.map.overlay;

import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.ItemizedOverlay;

/**
 * Holds no items itself. Subclasses override createItem and size to supply them.
 */
public class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * PoiOverlay compares this against item indices while drawing.
	 */
	protected int selectedIndex;

	public MarkerOverlay(Drawable drawable) {
		super(drawable);

	}

	@Override
	protected OverlayItem createItem(int index) {
		return null;
	}

	@Override
	public int size() {

		return 0;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

}
