/*
 * Describes one tile load: the URI to fetch, a cache key and a size, which the two-argument
 * constructor sets to 0.
 */
package com.qualelin.map.cache;

import android.net.Uri;

class TileRequest {
	final Uri uri;
	final String key;
	final int size;

	TileRequest(Uri uri, String key) {
		this(uri, key, 0);
	}

	TileRequest(Uri uri, String key, int size) {
		this.uri = uri;
		this.key = key;
		this.size = size;
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses key and size only; the uri is not compared, and hashCode matches that.
		return o instanceof TileRequest && ((TileRequest) o).key.equals(key) && ((TileRequest) o).size == size;
	}

	@Override
	public int hashCode() {
		return key.hashCode() * 31 + size;
	}
}
