/*
 * Passes street view points delivered as TV data straight to the activity's street view. The list
 * must be an ArrayList because it is cast before loadPoints.
 */
package com.qualelin.map;

import com.qualelin.TV.error.ApiException;
import com.qualelin.map.location.TvDataListener;
import com.qualelin.truevision.GeoPoint;

import java.util.ArrayList;
import java.util.List;

class PoiListListener implements TvDataListener {

	PoiListListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTvData(List<GeoPoint> tvPointList) throws ApiException {
		activity.streetView
				.loadPoints((ArrayList<GeoPoint>) tvPointList);
	}

	final MapViewActivity activity;
}
