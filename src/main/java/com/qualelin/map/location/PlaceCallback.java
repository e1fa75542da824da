/*
 * Delivers a place as an integer type, a name, a longitude and a latitude.
 */
package com.qualelin.map.location;

public interface PlaceCallback {
	void onPlaceResult(int type, String name, double lon, double lat);
}
