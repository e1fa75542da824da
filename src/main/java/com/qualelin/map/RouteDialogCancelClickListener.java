/*
 * Cancel button of the confirm dialog on the driving route screen: opens the map at the chosen
 * route step with mapStatus 101, broadcasts the route screen's finishAction, closes the dialog and
 * sets the shared streetViewOnMobile flag to false.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qualelin.map.db.AppState;

class RouteDialogCancelClickListener implements View.OnClickListener {
	final SelfDrivingRouteDetailActivity owner;
	private final int position;
	private final AlertDialog dialog;

	RouteDialogCancelClickListener(
			SelfDrivingRouteDetailActivity owner,
			int position, AlertDialog dialog) {
		super();
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner, MapViewActivity.class);
		intent.putExtra("status", 101);
		// position is the route step index the dialog was built for.
		intent.putExtra("index", position);
		intent.putExtra("navigation", 200);
		intent.putExtra("startLonLat", owner.startLonLat);
		intent.putExtra("endLonLat", owner.endLonLat);
		intent.putExtra("startPoiPoint", owner.startPoi);
		intent.putExtra("destPoiPoint", owner.destPoi);
		intent.putExtra("routeType", 203);
		intent.putExtra("where_from", owner.getClass());
		intent.putExtra("listClass", owner.getClass());
		intent.putExtra("mapStatus", 101);

		if (owner.startPoi != null) {
			intent.putExtra("startPoiPoint", owner.startPoi);
		}
		if (owner.destPoi != null) {
			intent.putExtra("destPoiPoint", owner.destPoi);
		}
		owner.startActivity(intent);
		Intent intent1 = new Intent(
				SelfDrivingRouteDetailActivity.finishAction);
		owner.sendBroadcast(intent1);
		dialog.dismiss();

		// Clearing the flag makes later off-Wi-Fi taps on the route list open the map with
		// mapStatus 101 whatever the step's tv flag is.
		AppState.streetViewOnMobile = false;
	}
}
