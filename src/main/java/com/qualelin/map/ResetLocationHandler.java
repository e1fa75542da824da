/*
 * When the location overlay reports a reset move, hides the driving marker and requests a POI map
 * refresh at AppState.currentLocation, converted to integer microdegrees.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.overlay.ResetLocationListener;
import com.qualelin.map.db.AppState;
import com.ellaza.android.maps.GeoPoint;

class ResetLocationHandler implements ResetLocationListener {

	final MapViewActivity activity;

	ResetLocationHandler(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMove() {
		activity.drivingMarker.setVisibility(View.GONE);
		// currentLocation must be non-null here; GpsLocationListener creates it on its first fix.
		GeoPoint point = new GeoPoint(
				(int) (1000000D * AppState.currentLocation.getLatitude()),
				(int) (1000000D * AppState.currentLocation.getLongitude()));
		activity.searchManager.requestPoiMap(point);
	}
}
