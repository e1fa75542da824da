/*
 * Receives cache notifications on the notifying thread and posts a RouteDetailRefresher to the
 * adapter's handler so the list refreshes there.
 */
package com.qualelin.map.adapter;

import java.util.Observable;
import java.util.Observer;

class RouteDetailObserver implements Observer {
	final RouteDetailAdapter adapter;
	RouteDetailObserver(RouteDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void update(Observable observable, Object data) {
		this.adapter.handler.post(new RouteDetailRefresher(this));
	}
}
