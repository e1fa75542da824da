/*
 * Closes the loading dialog when the route manager reports a finished drive route, then opens the
 * driving route detail screen. It passes the coordinate strings and both POIs that RouteView set
 * before the request. The screen is started with startActivity, so no result comes back.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class SelfDrivingCallback implements OnCompleteListener {

	final RouteView owner;

	SelfDrivingCallback(RouteView owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		if(owner.loadingDialog!=null)
			owner.loadingDialog.dismiss();
		Intent intent=new Intent();
		intent.setClass(owner.mapActivity, SelfDrivingRouteDetailActivity.class);
		intent.putExtra("startLonLat", owner.startLonLat);
		intent.putExtra("endLonLat", owner.endLonLat);
		intent.putExtra("startPoiPoint",owner.startPoi);
		intent.putExtra("destPoiPoint",owner.destPoi);
		owner.mapActivity.startActivity(intent);
	}

}
