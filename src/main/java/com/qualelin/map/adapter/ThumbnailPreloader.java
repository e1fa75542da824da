/*
 * Each run takes the point at preloadIndex and advances the index. It asks the cache to prefetch
 * the point's thumbnail when it has one not yet cached, then posts itself again after 200 ms. Once
 * the index reaches getCount, it stops rescheduling.
 */
package com.qualelin.map.adapter;

import android.net.Uri;

import com.qualelin.map.entity.PoiPoint;

// prefetches one thumbnail per run, then reschedules itself
class ThumbnailPreloader implements Runnable {

	final PoiSearchAdapter adapter;

	ThumbnailPreloader(PoiSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		while (adapter.preloadIndex < adapter.getCount()) {
			PoiPoint point = (PoiPoint) adapter.getItem(adapter.preloadIndex++);
			if (point.getThumbnailUrl() != null) {
				Uri thumbnailUrl = Uri.parse(point.getThumbnailUrl());
				if (!adapter.imageLoader.contains(thumbnailUrl)) {
					adapter.imageLoader.prefetchThumbnail(thumbnailUrl, point.getTvFlag());
				}
			}
			this.adapter.handler.postDelayed(this.adapter.preloadTask, 200);
			return;
		}
	}
}
