/*
 * When route data arrives, makes the first bus route the current one. Its points are copied into
 * truevision GeoPoints and passed to the route service's correction step with argument 0x0B.
 * entityString is not read.
 */
package com.qualelin.map;

import com.qualelin.map.location.StringCallback;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.truevision.GeoPoint;

import java.util.ArrayList;
import java.util.List;

class RouteLoadListener implements StringCallback {

	final MapViewActivity activity;

	RouteLoadListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String entityString) {
		// getBusRoutes must hold at least one route, or get(0) throws IndexOutOfBoundsException.
		activity.routeService.setCurrentRoute(activity.routeService.getBusRoutes().get(0));
		List<RoutePoint> list = activity.routeService.getCurrentRoute().getRoutePointList();
		int length = list.size();
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		// Only longitude and latitude are copied, one GeoPoint per route point and in the same
		// order.
		for (int i = 0; i < length; i++) {
			RoutePoint routePoint = list.get(i);
			GeoPoint point = new GeoPoint();
			point.setLongitude((routePoint.getLongitude()));
			point.setLatitude((routePoint.getLatitude()));
			points.add(point);
		}
		activity.routeService.startRouteCorrection(points, 0x0B);
	}
}
