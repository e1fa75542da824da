/*
 * Decides per file whether CacheCleaner deletes it from the cache directory.
 */
package com.ellaza.android.image;

import java.io.File;

public abstract interface CacheFilter {
	public abstract boolean accept(File file);
}
