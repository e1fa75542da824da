/*
 * Index callback that opens MapViewActivity on the chosen position with mapStatus 103, regardless
 * of Wi-Fi state or the row's tvFlag, then broadcasts BusRouteDetailActivity.finishAction. It
 * passes the same start, destination and threeWay extras as the row-tap path but leaves out
 * navigation and routeType.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.adapter.IndexClickCallback;

class BusRouteMapListener implements IndexClickCallback {
	final BusRouteDetailActivity activity;

	BusRouteMapListener(BusRouteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent();
		intent.setClass(activity, MapViewActivity.class);
		intent.putExtra("where_from", activity.getClass());
		intent.putExtra("listClass", activity.getClass());
		intent.putExtra("status", 101);
		intent.putExtra("index", position);
		intent.putExtra("startPoiPoint", activity.startPoi);
		intent.putExtra("destPoiPoint", activity.destPoi);
		intent.putExtra("threeWay", activity.threeWay);
		intent.putExtra("mapStatus", 103);
		activity.startActivity(intent);
		Intent finishIntent = new Intent(BusRouteDetailActivity.finishAction);
		activity.sendBroadcast(finishIntent);
	}
}
