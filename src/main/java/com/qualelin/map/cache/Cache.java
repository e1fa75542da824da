/*
 * Storage contract for tiles keyed by string: TileLoader writes entries through save or
 * saveThumbnail, and TileCache reads them back.
 */
package com.qualelin.map.cache;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface Cache {

	boolean contains(String key);

	void save(String key, InputStream in);

	void saveThumbnail(String key, InputStream in, int mode);

	void clear();

	InputStream openStream(String path) throws FileNotFoundException;

	public void trim();

}
