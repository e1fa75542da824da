/*
 * Receives the index of a POI marker tapped in PoiOverlay.
 */
package com.qualelin.map.overlay;

public interface PoiListItemListener {
	void onIndexSelected(int index);
}
