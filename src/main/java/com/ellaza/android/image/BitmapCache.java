/*
 * Adds a drawing entry point on top of the memory cache: a lookup in the inherited map is tried
 * first, and only on a miss is the subclass's drawInternal asked for the value, with mode 1. It
 * also loads one shared transparent tile from the classpath when the class is first used, for
 * subclasses to reuse.
 */
package com.ellaza.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.ellaza.android.tiledata.TileDataReader;

import java.io.File;
import java.io.InputStream;

public abstract class BitmapCache<K, V> extends CacheBase<K, V> {
	protected static Bitmap transparentTile = null;

	static {
		try {
			InputStream is = BitmapCache.class
					.getResourceAsStream("/res/Trans.png");

			// If the resource is missing or fails to decode, the exception is printed and
			// transparentTile stays null.
			transparentTile = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BitmapCache(File dir, CacheFilter cf, int nr) {
		super(dir, cf, nr);
	}

	protected abstract V drawInternal(View view, Canvas canvas,
			int x, int y, K key, int mode,
			int tileX, int tileY, int zoom, boolean refresh,
			TileDataReader reader, Bitmap defaultBitmap);

	public V drawWithFallback(View view, Canvas canvas,
			int x, int y, K key, int tileX,
			int tileY, int zoom, boolean refresh,
			TileDataReader reader, Bitmap defaultBitmap) {
		V cached = super.get(key);
		if (cached == null)
			cached = drawInternal(view, canvas, x, y,
					key, 1, tileX, tileY, zoom, refresh,
					reader, defaultBitmap);
		return cached;
	}

	public V draw(View view, Canvas canvas, int x,
			int y, K key, Bitmap defaultBitmap) {
		return drawWithFallback(view, canvas, x, y,
				key, 0, 0, 0, false, null, defaultBitmap);
	}
}
