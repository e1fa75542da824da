/*
 * Keeps an in-memory LRU map from keys to values, bounded by maxSize, plus an optional disk
 * directory whose files CacheCleaner prunes in the background with the given filter. clear
 * recycles Bitmap and Recyclable keys and values, and LruMap recycles entries it evicts. Public
 * access goes through synchronized methods, so the map is guarded both by this object and by its
 * own synchronized wrapper.
 */
package com.ellaza.android.image;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class CacheBase<K, V> {
	static String logTag = "CacheBase";
	File cacheDir = null;
	int maxSize = 0;
	private CacheFilter evictionFilter;
	/**
	 * The LruMap is built before the constructor sets maxSize, but it reads maxSize only when
	 * evicting, so it sees the value set by the constructor.
	 */
	private Map<K, V> entries = Collections.synchronizedMap(new LruMap(this,
			101, 0.75F, true));

	public CacheBase(File dir, CacheFilter filter, int maxSize) {
		this.cacheDir = dir;
		this.maxSize = maxSize;
		this.evictionFilter = filter;
		if (this.cacheDir != null)
			new CacheCleaner(this).execute(new CacheFilter[] { filter });
	}

	public synchronized V get(K key) {
		return this.entries.get(key);
	}

	public synchronized void clear() {
		Set<Map.Entry<K, V>> entrySet = this.entries.entrySet();
		Iterator<Map.Entry<K, V>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<K, V> entry = iterator.next();
			// Keys are checked as well as values, so either side of an entry may hold a bitmap.
			if ((entry.getKey() instanceof Bitmap)) {
				Bitmap bitmap = (Bitmap) entry.getKey();
				try {
					bitmap.recycle();
				} catch (Exception e) {
				}
			}
			if ((entry.getValue() instanceof Bitmap)) {
				Bitmap bitmap = (Bitmap) entry.getValue();
				try {
					bitmap.recycle();
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
			if ((entry.getKey() instanceof Recyclable))
				((Recyclable) entry.getKey()).recycle();
			if ((entry.getValue() instanceof Recyclable))
				((Recyclable) entry.getValue()).recycle();
		}
		this.entries.clear();
	}

	protected synchronized void put(K key, V value) {
		this.entries.put(key, value);
	}

	public void cleanDisk() {
		if (this.cacheDir != null)
			new CacheCleaner(this).execute(new CacheFilter[] { this.evictionFilter });
	}

	public synchronized boolean contains(K key) {
		return this.entries.containsKey(key);
	}

	protected File getCacheDir() {
		return this.cacheDir;
	}
}
