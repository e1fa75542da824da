/*
 * When a route request completes, dismisses any loading dialog and sets the route's selected index
 * to 0. It then stores the route as the activity's saved entity, draws it, and sets
 * listTargetClass to the self-driving route detail screen.
 */
package com.qualelin.map;

import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RouteSaveEntity;
import com.qualelin.map.location.OnCompleteListener;

class RouteDetailListener implements OnCompleteListener {

	RouteDetailListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();

		RouteEntity route = activity.routeService.getCurrentRoute();
		route.setSelIndex(0);

		activity.savedEntity = route;
		activity.showRoute(route);

		RouteSaveEntity saved = new RouteSaveEntity();
		saved.setRoutePointList(route.getRoutePointList());

		activity.listTargetClass = SelfDrivingRouteDetailActivity.class;
	}

	final MapViewActivity activity;
}
