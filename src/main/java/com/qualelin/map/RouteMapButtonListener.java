/*
 * Index click callback that opens the map at the given route step, always with mapStatus 103, and
 * then broadcasts the route screen's finishAction.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.adapter.IndexClickCallback;

class RouteMapButtonListener implements IndexClickCallback {
	final SelfDrivingRouteDetailActivity owner;

	RouteMapButtonListener(
			SelfDrivingRouteDetailActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(int index) {
		Intent intent = new Intent();
		intent.setClass(owner, MapViewActivity.class);
		intent.putExtra("where_from", owner.getClass());
		intent.putExtra("status", 101);
		intent.putExtra("index", index);
		intent.putExtra("startPoiPoint", owner.startPoi);
		intent.putExtra("destPoiPoint", owner.destPoi);
		intent.putExtra("startLonLat", owner.startLonLat);
		intent.putExtra("endLonLat", owner.endLonLat);
		intent.putExtra("listClass", owner.getClass());
		intent.putExtra("routeType", 203);
		// Unlike the list tap, this callback checks neither the network type nor the step's tv
		// flag, and startPoi and destPoi are put in even when null.
		intent.putExtra("mapStatus", 103);
		owner.startActivity(intent);
		Intent intent1 = new Intent(
				SelfDrivingRouteDetailActivity.finishAction);
		owner.sendBroadcast(intent1);
	}
}
