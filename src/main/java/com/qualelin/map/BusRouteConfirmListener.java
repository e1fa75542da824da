/*
 * Once a bus route result arrives, dismisses the loading dialog and selects the first step of the
 * route service's current route. It stores that route as the routeIndicateLayout tag and as
 * savedEntity, draws it, and points the list target at BusRouteDetailActivity.
 */
package com.qualelin.map;

import com.qualelin.map.location.OnActionListener;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RouteSaveEntity;

class BusRouteConfirmListener implements OnActionListener {

	final MapViewActivity activity;

	BusRouteConfirmListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		RouteEntity entity = activity.routeService.getCurrentRoute();
		entity.setSelIndex(0);
		// RoutePointSelectHandler reads this tag back to place its prev and next buttons.
		activity.routeIndicateLayout.setTag(entity);
		activity.savedEntity = entity;
		activity.showRoute(entity);
		new RouteSaveEntity().setRoutePointList(entity.getRoutePointList());
		activity.listTargetClass = BusRouteDetailActivity.class;
		activity.threeWay = "0subway";
	}
}
