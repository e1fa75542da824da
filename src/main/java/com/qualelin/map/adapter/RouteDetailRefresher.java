/*
 * Runs on the adapter's handler and makes the route detail list rebind its rows.
 */
package com.qualelin.map.adapter;

class RouteDetailRefresher implements Runnable {
	final RouteDetailObserver observer;
	RouteDetailRefresher(RouteDetailObserver observer) {
		this.observer = observer;
	}
	@Override
	public void run() {
		this.observer.adapter.notifyDataSetChanged();
	}
}
