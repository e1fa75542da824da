/*
 * Examines one list item per run and asks the cache to fetch its thumbnail when it is absent, then
 * reschedules itself 200 ms later until every position has been examined.
 */
package com.qualelin.map.adapter;

import android.net.Uri;

import com.qualelin.map.entity.PoiPoint;

class PoiThumbnailPreloader implements Runnable {
  final PoiPointAdapter adapter;

  PoiThumbnailPreloader(PoiPointAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void run() {
    if (this.adapter.preloadIndex < this.adapter.getCount()) {
      // The index advances even for items without a URL, so each item is examined exactly once.
      PoiPoint p = (PoiPoint)this.adapter.getItem(this.adapter.preloadIndex++);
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
