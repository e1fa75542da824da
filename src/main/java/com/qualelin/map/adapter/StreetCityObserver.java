/*
 * Receives cache notifications on the notifying thread and posts a StreetCityRefresher to the
 * adapter's handler so the grid refreshes there.
 */
package com.qualelin.map.adapter;

import java.util.Observable;
import java.util.Observer;

class StreetCityObserver implements Observer {
	final StreetCityAdapter adapter;
	StreetCityObserver(StreetCityAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void update(Observable observable, Object data) {
		this.adapter.handler.post(new StreetCityRefresher(this));
	}
}
