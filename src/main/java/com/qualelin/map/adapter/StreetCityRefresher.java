/*
 * Runs on the adapter's handler and makes the city grid rebind its cells.
 */
package com.qualelin.map.adapter;

class StreetCityRefresher implements Runnable {
	final StreetCityObserver observer;
	StreetCityRefresher(StreetCityObserver observer) {
		this.observer = observer;
	}
	@Override
	public void run() {
		observer.adapter.notifyDataSetChanged();
	}
}
