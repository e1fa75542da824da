/*
 * Opens the bus plan screen once the route manager reports a bus result, after closing any loading
 * dialog. The coordinate strings and POIs come from the fields RouteView set before the request.
 * The city argument is not read; the start POI's city is sent instead.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.StringCallback;

class BusCallback implements StringCallback {

	final RouteView owner;

	BusCallback(RouteView owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(String city) {
		if(owner.loadingDialog!=null)
			owner.loadingDialog.dismiss();
		Intent intent=new Intent();
		intent.setClass(owner.mapActivity, BusPlanActivity.class);
        intent.putExtra("startLonLat", owner.startLonLat);
        intent.putExtra("endLonLat", owner.endLonLat);
		intent.putExtra("startPoiPoint",owner.startPoi);
		intent.putExtra("destPoiPoint",owner.destPoi);
		intent.putExtra("city", owner.startPoi.getCity());
		owner.mapActivity.startActivityForResult(intent, 0);
	}

}
