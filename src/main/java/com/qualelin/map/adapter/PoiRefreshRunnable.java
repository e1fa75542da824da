/*
 * Posted by the observer; redraws the adapter's list on the handler's thread.
 */
package com.qualelin.map.adapter;

class PoiRefreshRunnable implements Runnable {
  final PoiPointObserver observer;

  PoiRefreshRunnable(PoiPointObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    this.observer.adapter.notifyDataSetChanged();
  }

}
