/*
 * Cancel button of the Wi-Fi dialog from the bus route list. It opens MapViewActivity on the
 * stored row with mapStatus fixed at 101, broadcasts BusRouteDetailActivity.finishAction,
 * dismisses the dialog and clears AppState.showTrueVision.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qualelin.map.db.AppState;

class BusRouteMapCancelListener implements View.OnClickListener {
	final BusRouteDetailActivity activity;
	private final int position;
	private final AlertDialog dialog;

	BusRouteMapCancelListener(BusRouteDetailActivity activity, int position,
			AlertDialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MapViewActivity.class);
		intent.putExtra("status", 101);
		intent.putExtra("index", position);
		intent.putExtra("navigation", 200);
		intent.putExtra("threeWay", activity.threeWay);
		intent.putExtra("startPoiPoint", activity.startPoi);
		intent.putExtra("destPoiPoint", activity.destPoi);
		intent.putExtra("where_from", activity.getClass());
		intent.putExtra("listClass", activity.getClass());
		// Unlike the row-tap path, no routeType extra is added here.
		intent.putExtra("mapStatus", 101);
		if (activity.startPoi != null) {
			intent.putExtra("startPoiPoint", activity.startPoi);
		}

		if (activity.destPoi != null) {
			intent.putExtra("destPoiPoint", activity.destPoi);

		}

		activity.startActivity(intent);

		Intent finishIntent = new Intent(BusRouteDetailActivity.finishAction);
		activity.sendBroadcast(finishIntent);
		dialog.dismiss();

		// Clearing the flag makes later taps without Wi-Fi in BusRouteItemClickListener use 101,
		// even for rows with a positive tvFlag.
		AppState.showTrueVision = false;

	}
}
