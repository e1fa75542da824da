/*
 * Receives the index of a route marker tapped in RouteOverlay.
 */
package com.qualelin.map.overlay;

public interface RoutePointSelectListener {
	void onIndexSelected(int index);
}
