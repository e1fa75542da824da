/*
 * Relays each TileLoader notification to TileCache's own observers and passes the downloaded URI
 * through. setChanged has to be marked first, or nothing is delivered.
 */
package com.qualelin.map.cache;

import java.util.Observable;
import java.util.Observer;

class ForwardingObserver implements Observer {
	final TileCache owner;

	ForwardingObserver(TileCache owner) {
		this.owner = owner;
	}

	@Override
	public void update(Observable observable, Object data) {
		owner.setChanged();
		owner.notifyObservers(data);
	}
}
