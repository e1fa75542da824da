/*
 * Opens the map on a tapped hot-search result. It passes the chosen PoiPoint, its index and the
 * recommended city to MapViewActivity, then broadcasts CityHotSearchResultActivity.finishAction.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CityHotSearchItemClickListener implements AdapterView.OnItemClickListener {
	final CityHotSearchResultActivity activity;

	CityHotSearchItemClickListener(CityHotSearchResultActivity ctivity) {
		this.activity = ctivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position at or past the end of poiPoints is ignored rather than indexed out of range.
		if (position >= activity.poiPoints.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, MapViewActivity.class);
		intent.putExtra("where_from", activity.getClass());
		intent.putExtra("listClass", activity.getClass());
		intent.putExtra("status", 100);
		intent.putExtra("index", position);
		intent.putExtra("mapStatus", 102);
		intent.putExtra("poiPoint", (Serializable) activity.poiPoints.get(position));
		intent.putExtra("recommendHotCity", activity.recommendCity);
		activity.startActivity(intent);
		Intent sendIntent = new Intent(CityHotSearchResultActivity.finishAction);
		activity.sendBroadcast(sendIntent);				
	}
	
}
