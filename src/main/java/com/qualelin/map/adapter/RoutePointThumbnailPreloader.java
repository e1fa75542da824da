/*
 * Checks one route step per run, asks the cache to fetch its thumbnail if it is missing, and
 * reposts itself after 200 ms until all steps are checked.
 */
package com.qualelin.map.adapter;

import android.net.Uri;

import com.qualelin.map.entity.RoutePoint;

class RoutePointThumbnailPreloader implements Runnable {
  final RoutePointAdapter adapter;

  RoutePointThumbnailPreloader(RoutePointAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void run() {
    if (this.adapter.preloadIndex < this.adapter.getCount()) {
      // The post-increment reads the step at the old index, then moves the index on.
      RoutePoint p = this.adapter.getPoint(this.adapter.preloadIndex++);
      if (p.getThumbnailUrl() != null) {
        Uri tileUri = Uri.parse(p.getThumbnailUrl());
        
        if(!this.adapter.tileCache.contains(tileUri)) {
          this.adapter.tileCache.prefetchThumbnail(tileUri, p.getTvFlag());
        }
      }
      this.adapter.handler.postDelayed(this.adapter.preloadTask, 200L);
    }
  }
}
