/*
 * Completion callback that moves from the bus route detail screen to the self-driving one. It
 * dismisses the driving dialog if one exists, passes the start and end coordinates plus both
 * points, starts SelfDrivingRouteDetailActivity and finishes the bus screen.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class BusRouteSelfDrivingListener implements OnCompleteListener {
	final BusRouteDetailActivity activity;

	BusRouteSelfDrivingListener(BusRouteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {

		if (activity.drivingDialog != null) {
			activity.drivingDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.setClass(activity, SelfDrivingRouteDetailActivity.class);
		intent.putExtra("startLonLat", activity.startLonLat);
		intent.putExtra("endLonLat", activity.endLonLat);
		intent.putExtra("startPoiPoint", activity.startPoi);
		intent.putExtra("destPoiPoint", activity.destPoi);
		activity.startActivity(intent);
		activity.finish();

	}
}
