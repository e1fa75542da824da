/*
 * Relays cache notifications, which arrive on the notifying thread, to the adapter's handler so
 * the list refreshes there.
 */
package com.qualelin.map.adapter;

import java.util.Observable;
import java.util.Observer;

class PoiObserver implements Observer {
	final PoiAdapter adapter;
	PoiObserver(PoiAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void update(Observable observable, Object data) {
		this.adapter.handler.post(new PoiRefresher(this));
	}
}
