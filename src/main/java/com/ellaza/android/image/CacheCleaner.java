/*
 * Background task that walks the owner's cache directory depth-first and deletes each file the
 * filter accepts; directories are descended into but never deleted.
 */
package com.ellaza.android.image;

import android.util.Log;

import com.ellaza.android.task.MapletTask;

import java.io.File;

class CacheCleaner extends MapletTask<CacheFilter, Void, Void> {
	final CacheBase owner;

	CacheCleaner(CacheBase cacheBase) {
		super();
		this.owner = cacheBase;
	}

	protected Void doInBackground(CacheFilter... params) {
		try {
			// Only the first filter is used; any failure, including a directory listing that comes
			// back null, is logged and ends the walk.
			cleanDirectory(owner.cacheDir, params[0]);
		} catch (Throwable t) {
			Log.e(CacheBase.logTag, "Exception cleaning cache", t);
		}
		return null;
	}

	void cleanDirectory(File file, CacheFilter filter) {
		if (file.isDirectory()) {
			String[] names = file.list();
			int i = 0;
			while (i < names.length) {
				File child = new File(file, names[i]);
				cleanDirectory(child, filter);
				++i;
			}
		} else if (filter.accept(file)) {
			file.delete();
		}
	}
}
