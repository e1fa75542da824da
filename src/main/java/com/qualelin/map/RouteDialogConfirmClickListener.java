/*
 * Confirm button of the confirm dialog on the driving route screen: it builds the same map intent
 * as the cancel listener but with mapStatus 103, then broadcasts finishAction, closes the dialog
 * and sets streetViewOnMobile to true.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qualelin.map.db.AppState;

class RouteDialogConfirmClickListener implements View.OnClickListener {
	final SelfDrivingRouteDetailActivity owner;
	private final int position;
	private final AlertDialog dialog;

	RouteDialogConfirmClickListener(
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
		intent.putExtra("index", position);
		intent.putExtra("navigation", 200);
		intent.putExtra("startLonLat", owner.startLonLat);
		intent.putExtra("endLonLat", owner.endLonLat);
		intent.putExtra("startPoiPoint", owner.startPoi);
		intent.putExtra("destPoiPoint", owner.destPoi);
		intent.putExtra("routeType", 203);
		intent.putExtra("where_from", owner.getClass());
		intent.putExtra("listClass", owner.getClass());
		// 103 here versus 101 in the cancel listener is the only extra that differs between the
		// two listeners.
		intent.putExtra("mapStatus", 103);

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
		// With the flag set, later off-Wi-Fi taps on the route list choose 103 or 101 by each
		// step's tv flag, as the Wi-Fi path does.
		AppState.streetViewOnMobile = true;
	}
}
