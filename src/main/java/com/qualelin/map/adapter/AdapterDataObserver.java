package com.qualelin.map.adapter;

import java.util.Observable;
import java.util.Observer;

// notified by the image cache; handles the change on the adapter's handler
class AdapterDataObserver implements Observer {

	final PoiSearchAdapter adapter;

	AdapterDataObserver(PoiSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void update(Observable observable, Object data) {
		// update runs on whatever thread notified the cache. Posting moves the refresh onto the
		// adapter's handler thread.
		adapter.handler.post(new AdapterRefreshRunnable(this));
	}
}
