/*
 * Front end for map tiles. Each URI is encoded with Uri.encode into a single key, downloads go
 * through TileLoader, and reads go straight to the Cache. ForwardingObserver relays loader
 * notifications to this object's observers, carrying the tile URI.
 */
package com.qualelin.map.cache;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Observable;

public class TileCache extends Observable{

	private Cache cache;
	private TileLoader loader;
	private ForwardingObserver observer = new ForwardingObserver(this);

	public TileCache(Cache cache) {
		this.cache = cache;
		this.loader = new TileLoader(this.cache);
		loader.addObserver(observer);
	}
	
	public TileCache(String cacheDir) {
		// Always uses an SdCardCache under mapCache on external storage.
		this.cache = new SdCardCache("mapCache");
		this.loader = new TileLoader(this.cache);
		loader.addObserver(observer);
	}

	// Makes setChanged reachable from ForwardingObserver in this package.
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	public void shutdown() {
		// shutdownNow interrupts running downloads before trim prunes the store.
		loader.shutdown();
		cache.trim();
	}
	
	public void prefetchThumbnail(Uri uri, int mode) {
		loader.enqueueThumbnail(uri, Uri.encode(uri.toString()), mode);
	}

	public boolean contains(Uri uri) {
		return cache.contains(Uri.encode(uri.toString()));
	}

	public InputStream open(Uri uri) throws FileNotFoundException{
		return cache.openStream(Uri.encode(uri.toString()));
	}
	
	public void clear(){
		cache.clear();
	}

	public void prefetch(Uri uri) {
		loader.enqueue(uri, Uri.encode(uri.toString()));
	}
}
