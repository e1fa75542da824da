/*
 * Prefetches city images into the owner's TileCache, one per run, skipping images already cached.
 * Each run advances owner.preloadIndex and reposts itself after 200 ms until every city has been
 * visited.
 */
package com.qualelin.map.adapter;

import android.net.Uri;

import com.qualelin.map.entity.TrueVisionCityEntity;

class CityImagePreloader implements Runnable {
	final CityListAdapter owner;
	CityImagePreloader(CityListAdapter adapter) {
		owner = adapter;
	}
	public void run() {
		if (owner.preloadIndex < owner.cities.size()) {
			int i = owner.preloadIndex++;
			Uri uri = Uri.parse(((TrueVisionCityEntity) owner.getItem(i)).getImageUrl());
			if (!owner.imageLoader.contains(uri)) {
				owner.imageLoader.prefetch(uri);
			}
			owner.handler.postDelayed(owner.preloadTask, 200);
		}
	}
}
