/*
 * Relays every notification from the observable it watches to the TileManager's own observers,
 * calling setChanged first so that notifyObservers delivers.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ChangeForwarder implements Observer {

	final TileManager manager;
	ChangeForwarder(TileManager tileManager) {
		this.manager=tileManager;
	}

	public void update(Observable observable,Object data){	
		this.manager.setChanged();
		this.manager.notifyObservers(data);
	}
}
