package com.ellaza.android.maps;

public class GeoPoint extends a_2 {

	public GeoPoint(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
	}
}
