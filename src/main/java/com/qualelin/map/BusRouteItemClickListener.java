/*
 * Handles a tap on a bus route detail row by opening MapViewActivity on that row's index. It
 * passes the start and destination points, the threeWay value and the calling class along. The
 * mapStatus extra is 103 or 101, chosen from the row's tvFlag, the Wi-Fi state and shared AppState
 * flags. Without Wi-Fi, the first tap only opens a dialog. After each launch it broadcasts
 * BusRouteDetailActivity.finishAction.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.RoutePoint;

class BusRouteItemClickListener implements AdapterView.OnItemClickListener {
	final BusRouteDetailActivity activity;

	BusRouteItemClickListener(BusRouteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read up front because both branches need its tvFlag.
		RoutePoint routePoint = activity.routeAdapter.getPoint(position);
		if (MapUtils.isWifiConnected(activity)) {
			Intent intent = new Intent();
			intent.setClass(activity, MapViewActivity.class);
			intent.putExtra("status", 101);
			intent.putExtra("index", position);
			intent.putExtra("navigation", 200);
			intent.putExtra("startPoiPoint", activity.startPoi);
			intent.putExtra("destPoiPoint", activity.destPoi);
			intent.putExtra("threeWay", activity.threeWay);
			intent.putExtra("where_from", activity.getClass());
			intent.putExtra("listClass", activity.getClass());
			intent.putExtra("routeType", 204);
			// With Wi-Fi, any row whose tvFlag is above zero gets 103, without consulting
			// AppState.showTrueVision.
			if (routePoint.getTvFlag() > 0) {
				intent.putExtra("mapStatus", 103);
			} else {
				intent.putExtra("mapStatus", 101);
			}

			if (activity.startPoi != null) {
				intent.putExtra("startPoiPoint", activity.startPoi);
			}

			if (activity.destPoi != null) {
				intent.putExtra("destPoiPoint", activity.destPoi);

			}

			activity.startActivity(intent);

			Intent finishIntent = new Intent(
					BusRouteDetailActivity.finishAction);
			activity.sendBroadcast(finishIntent);
		} else {
			// wifiPromptShown is a static AppState flag, so the dialog appears only until that
			// flag is set; the tapped position is handed to it so the dialog's buttons can open
			// the same row.
			if (!AppState.wifiPromptShown) {
				AppState.wifiPromptShown = true;
				activity.showWifiDialog(position);
			} else {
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
				intent.putExtra("routeType", 204);
				// Without Wi-Fi, 103 needs both the recorded choice and a positive tvFlag: after
				// the confirm listener sets showTrueVision true, a row with tvFlag 2 gets 103, and
				// after cancel every row gets 101.
				if (AppState.showTrueVision) {
					if (routePoint.getTvFlag() > 0) {
						intent.putExtra("mapStatus", 103);
					} else {
						intent.putExtra("mapStatus", 101);
					}
				} else {
					intent.putExtra("mapStatus", 101);
				}

				if (activity.startPoi != null) {
					intent.putExtra("startPoiPoint", activity.startPoi);
				}

				if (activity.destPoi != null) {
					intent.putExtra("destPoiPoint", activity.destPoi);

				}

				activity.startActivity(intent);

				Intent finishIntent = new Intent(
						BusRouteDetailActivity.finishAction);
				activity.sendBroadcast(finishIntent);

			}
		}
	}
}
