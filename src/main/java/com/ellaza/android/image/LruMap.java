/*
 * Access-ordered LinkedHashMap that drops its least recently used entry once size exceeds the
 * owning cache's maxSize, recycling it first.
 */
package com.ellaza.android.image;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap extends LinkedHashMap {
	LruMap(CacheBase cache, int initialCapacity, float loadFactor,
			boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.cache = cache;
	}

	final CacheBase cache;

	protected boolean removeEldestEntry(Map.Entry eldest) {
		boolean removed;
		// Runs after each insert: with maxSize 3, the fourth put makes size 4, so the eldest entry
		// is recycled and removed; with maxSize 0 the entry just added is evicted.
		if (size() > this.cache.maxSize) {
			removed = true;
			if ((eldest.getValue() instanceof Bitmap)) {
				Bitmap bitmap = (Bitmap) eldest.getValue();
				try {
					bitmap.recycle();
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
			if ((eldest.getValue() instanceof Recyclable))
				((Recyclable) eldest.getValue()).recycle();
			if ((eldest.getKey() instanceof Recyclable))
				((Recyclable) eldest.getKey()).recycle();
		} else {
			removed = false;
		}
		return removed;
	}
}
