package com.qualelin.map.adapter;

/**
 * Task that refreshes the observer's adapter when posted to a Handler.
 */
class AdapterRefreshRunnable implements Runnable {
  final AdapterObserver observer;

  AdapterRefreshRunnable(AdapterObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    this.observer.adapter.notifyDataSetChanged();
  }
}
