/*
 * Opens the map on the tapped POI of the city detail list with status 100 and mapStatus 102, then
 * broadcasts TrueVisionCityDetailActivity.finishAction.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.AppState;

import java.io.Serializable;

class CityPoiItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final TrueVisionCityDetailActivity owner;

	CityPoiItemClickListener(
			TrueVisionCityDetailActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The nearby result is copied into the manager's search result before the map starts, so
		// the search result holds the same list that PoiResultCallback filled poiPoints from, and
		// the passed index points at the same POI.
		owner.cityManager.setSearchResult(owner.cityManager.getNearbyResult());
		Intent intent = new Intent();
		intent.setClass(owner, MapViewActivity.class);
		intent.putExtra("where_from", owner.getClass());
		intent.putExtra("listClass", owner.getClass());
		intent.putExtra("status", 100);
		intent.putExtra("index", position);
		intent.putExtra("mapStatus", 102);
		// The position indexes poiPoints, which holds the current page's POIs.
		intent.putExtra("poiPoint", (Serializable) owner.poiPoints.get(position));
		intent.putExtra("recommendHotCity", owner.recommendCity);
		// The recommended city becomes the shared static default city name before the map opens.
		AppState.defaultCityName = owner.recommendCity;
		owner.startActivity(intent);
		Intent intent1 = new Intent(
				TrueVisionCityDetailActivity.finishAction);
		owner.sendBroadcast(intent1);
	}
}
