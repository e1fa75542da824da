/*
 * Posted by the route observer; when run, it redraws the route list.
 */
package com.qualelin.map.adapter;

class RoutePointRefreshRunnable implements Runnable {
  final RoutePointObserver observer;

  RoutePointRefreshRunnable(RoutePointObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    this.observer.adapter.notifyDataSetChanged();
  }

}
