/*
 * Receives tile cache change notices and posts a redraw to the route adapter's handler, so the
 * list is refreshed on that thread.
 */
package com.qualelin.map.adapter;

import java.util.Observable;
import java.util.Observer;

class RoutePointObserver implements Observer {
  final RoutePointAdapter adapter;

  RoutePointObserver(RoutePointAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void update(Observable observable, Object data) {
    this.adapter.handler.post(new RoutePointRefreshRunnable(this));
  }
}
