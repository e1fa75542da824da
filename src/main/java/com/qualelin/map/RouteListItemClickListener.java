/*
 * Opens MapViewActivity at the tapped step of the driving route list, choosing the mapStatus extra
 * from the network type, the step's tv flag and the shared streetViewOnMobile flag. On Wi-Fi, and
 * on every off-Wi-Fi tap after the first, it starts the map and broadcasts finishAction. The first
 * off-Wi-Fi tap calls showConfirmDialog instead. RouteDialogConfirmClickListener and
 * RouteDialogCancelClickListener set streetViewOnMobile to true or false.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.RoutePoint;

class RouteListItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SelfDrivingRouteDetailActivity owner;

	RouteListItemClickListener(
			SelfDrivingRouteDetailActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The step is read up front; only the two map branches use it.
		RoutePoint routePoint = owner.routeAdapter.getPoint(position);
		if (MapUtils.isWifiConnected(owner)) {
			Intent intent = new Intent();
			intent.setClass(owner, MapViewActivity.class);
			// These extras match the dialog listeners' extras.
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
			// On Wi-Fi a step with a positive tv flag opens with mapStatus 103 and any other with
			// 101; for example flag 1 gives 103 and flag 0 gives 101.
			if (routePoint.getTvFlag() > 0) {
				intent.putExtra("mapStatus", 103);
			} else {
				intent.putExtra("mapStatus", 101);
			}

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
		} else if (!AppState.networkPromptShown) {
			// Off Wi-Fi the user is asked once how to open the map
			AppState.networkPromptShown = true;
			owner.showConfirmDialog(position);
		} else {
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
			// Off Wi-Fi after the prompt, 103 is chosen only when streetViewOnMobile is true and
			// the step's tv flag is positive; every other case gets 101.
			if (AppState.streetViewOnMobile) {
				if (routePoint.getTvFlag() > 0) {
					intent.putExtra("mapStatus", 103);
				} else {
					intent.putExtra("mapStatus", 101);
				}
			} else {
				intent.putExtra("mapStatus", 101);
			}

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
		}
	}
}
