/*
 * Runs on the adapter's handler and makes the POI list rebind its rows.
 */
package com.qualelin.map.adapter;

class PoiRefresher implements Runnable {
	final PoiObserver observer;
	PoiRefresher(PoiObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		this.observer.adapter.notifyDataSetChanged();
	}
}
