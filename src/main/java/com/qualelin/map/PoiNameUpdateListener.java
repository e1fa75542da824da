/*
 * On a POI action, copies the POI's name into AppState.currentLocation, filling the empty name
 * that LocationCallback set. The category is ignored.
 */
package com.qualelin.map;

import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.PoiActionCallback;

class PoiNameUpdateListener implements PoiActionCallback {

	PoiNameUpdateListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiAction(PoiPoint poiPoint, int cat) {
		AppState.currentLocation.setName(poiPoint.getName());
	}

	final MapViewActivity activity;
}
