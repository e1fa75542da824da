/*
 * Receives tile cache change notices and posts a redraw to the adapter's handler, so the adapter
 * is notified on the handler's thread.
 */
package com.qualelin.map.adapter;

import java.util.Observable;
import java.util.Observer;

class PoiPointObserver implements Observer {
  final PoiPointAdapter adapter;

  PoiPointObserver(PoiPointAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void update(Observable observable, Object data) {
    this.adapter.handler.post(new PoiRefreshRunnable(this));
  }

}
