/*
 * Once a string result arrives, closes the route screen's loading dialog and switches to
 * BusPlanActivity with the same start and end coordinates and POIs, then finishes the route
 * screen.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.StringCallback;

class BusPlanSwitchListener implements StringCallback {
	final SelfDrivingRouteDetailActivity owner;

	BusPlanSwitchListener(
			SelfDrivingRouteDetailActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResult(String s) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.setClass(owner, BusPlanActivity.class);
		intent.putExtra("startLonLat", owner.startLonLat);
		intent.putExtra("endLonLat", owner.endLonLat);
		intent.putExtra("startPoiPoint", owner.startPoi);
		intent.putExtra("destPoiPoint", owner.destPoi);
		// The city is read from the start POI, so startPoi must be non-null here, unlike the
		// null-guarded reads in the route dialog listeners.
		intent.putExtra("city", owner.startPoi.getCity());
		owner.startActivityForResult(intent, 0);
		owner.finish();
	}
}
