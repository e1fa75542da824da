/*
 * Handler that copies TV lookup results onto the owner's current route. For messages 10 and 11 it
 * copies the TV flag and thumbnail URL from the returned GeoPoints onto the route points. It then
 * calls stateListener for 10 or requestListener for 11. Points are paired by index.
 */
package com.qualelin.map.location;

import android.os.Handler;
import android.os.Message;

import com.qualelin.map.entity.RoutePoint;
import com.qualelin.truevision.GeoPoint;

import java.util.List;

class RouteTvHandler extends Handler {
	final RouteSearchManager owner;

	RouteTvHandler(RouteSearchManager owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			List<GeoPoint> points = (List<GeoPoint>) msg.obj;
			int size = points.size();
			List<RoutePoint> routePoints = owner.currentRoute.getRoutePointList();
			// A size mismatch skips both the copy and the notification. For example, 4 GeoPoints
			// against 5 route points leaves the route unchanged, and no listener is called.
			if (size == routePoints.size()) {
				for (int i = 0; i < size; i++) {
					RoutePoint p = routePoints.get(i);
					GeoPoint p1 = points.get(i);
					// A pair takes the data only when both coordinates differ by less than
					// 0.00001. A pair that fails this check is left as it was, and the loop
					// continues.
					if (Math.abs(p.getLongitude() - p1.getLongitude()) < 0.00001
							&& Math.abs(p.getLatitude() - p1.getLatitude()) < 0.00001) {
						p.setTvFlag(p1.getTvFlag());
						p.setThumbnailUrl(p1.getThumbnailUrl());
					}
				}
				if(owner.stateListener!=null){
					owner.stateListener.onComplete();
				}
			}
			break;
		case 11:
			List<GeoPoint> points1 = (List<GeoPoint>) msg.obj;
			int size1 = points1.size();
			List<RoutePoint> routePoints1 = owner.currentRoute.getRoutePointList();
			// Same merge as case 10; only the listener notified at the end differs.
			if (size1 == routePoints1.size()) {
				for (int i = 0; i < size1; i++) {
					RoutePoint p = routePoints1.get(i);
					GeoPoint p1 = points1.get(i);
					if (Math.abs(p.getLongitude() - p1.getLongitude()) < 0.00001
							&& Math.abs(p.getLatitude() - p1.getLatitude()) < 0.00001) {
						p.setTvFlag(p1.getTvFlag());
						p.setThumbnailUrl(p1.getThumbnailUrl());
					}
				}
				if(owner.requestListener!=null){
					owner.requestListener.onAction();
				}
			}
			break;
		default:
			break;
		}
	}
}
