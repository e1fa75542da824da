/*
 * When run, tells the adapter held by its observer that the data changed, so its views redraw.
 */
package com.qualelin.map.adapter;

class AdapterRefreshRunnable implements Runnable {
  final AdapterDataObserver observer;

  AdapterRefreshRunnable(AdapterDataObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    this.observer.adapter.notifyDataSetChanged();
  }
}
