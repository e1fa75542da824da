/*
 * Background thread that passes its GeoPoint list to the owner's routeEventListener, if one is
 * set. It then sends the same list to the owner's handler under the message code chosen by the
 * caller.
 */
package com.qualelin.map.location;

import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.truevision.GeoPoint;

import java.util.List;

class RouteTvTask extends Thread {
	final RouteSearchManager owner;
	private final List<GeoPoint> points;
	private final int what;

	RouteTvTask(RouteSearchManager owner, List<GeoPoint> points, int what) {
		this.owner = owner;
		this.points = points;
		this.what = what;
	}
	@Override
	public void run() {
		try {
			if (owner.routeEventListener != null) {
				owner.routeEventListener.onTvData(points);
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// The message is sent even when the listener is null or threw ApiException. RouteTvHandler
		// acts on codes 10 and 11.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = points;
		owner.handler.sendMessage(msg);
	}
}
