/*
 * Caches POI bitmaps by string key, trying memory first, then a file on disk named by the key's
 * MD5, then a background FetchImageTask. drawTile records the zoom level and disk setting, which
 * drawInternal then reads to trim pending tasks and pick a source. A key already in requested gets
 * no new load, and pendingTasks holds the started loads so cancelPending and destroy can cancel
 * them. After destroy the cache is disabled and both lists are null.
 */
package com.ellaza.android.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.util.MapConfig;
import com.ellaza.android.tiledata.TileDataReader;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Vector;

public class PoiImageCache extends BitmapCache<String, Bitmap> {
	/**
	 * Keys with a load under way; this class removes a key when its disk decode succeeds, when it
	 * is found already in memory, when its task is cancelled, or on error.
	 */
	Vector<String> requested = new Vector();
	private int zoomLevel = 0;

	private boolean diskCacheEnabled = false;
	Context context;
	boolean disabled = false;
	static String className = PoiImageCache.class.getSimpleName();
	ArrayList<PendingLoad> pendingTasks = new ArrayList();
	BitmapFactory.Options decodeOptions;

	public PoiImageCache(Context context, File dir, CacheFilter filter, int maxSize) {
		super(dir, filter, maxSize);
		this.context = context;
		this.decodeOptions = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, for bitmaps decoded from disk.
		this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	/**
	 * The file name is the MD5 hex of the key, so every key maps to one flat file inside dir.
	 */
	public static File fileFor(File dir, String key) {
		return new File(dir, md5(key));
	}

	protected static synchronized String md5(String text) {
		try {
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			digest.update(text.getBytes());
			byte[] bytes = digest.digest();
			StringBuffer buffer = new StringBuffer();
			int i = 0;
			// Each digest byte becomes unpadded hex, so a byte below 0x10 adds a single character;
			// names are at most 32 characters long.
			while (i < bytes.length) {
				buffer.append(Integer
						.toHexString(0xFF & bytes[i]));
				++i;
			}
			return buffer.toString();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows the given throwable unchanged, without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	final void drawBitmap(View view, Canvas canvas,
			Bitmap bitmap, int x, int y) {
		try {
			if (view != null) {
				// Inside a MapView nothing is drawn here and the view is only invalidated; other
				// views get the bitmap drawn, then invalidated. Without a view the bitmap is drawn
				// and an app widget update is broadcast for widget id 0.
				if ((!(view instanceof MapView)) && (canvas != null)
						&& (bitmap != null))
					canvas.drawBitmap(bitmap, x, y,
							new Paint());
				view.postInvalidate();
			} else {
				if ((canvas != null) && (bitmap != null))
					canvas.drawBitmap(bitmap, x, y,
							new Paint());
				Intent intent = new Intent(
						"android.appwidget.action.APPWIDGET_UPDATE");
				intent.putExtra("appWidgetIds", new int[] { 0 });
				this.context.sendBroadcast(intent);
			}
		} catch (Exception e) {
		}
	}

	protected Bitmap drawInternal(View view, Canvas canvas,
			int x, int y, String key, int mode,
			int tileX, int tileY, int zoom, boolean refresh,
			TileDataReader reader, Bitmap defaultBitmap) {
		// Starts as defaultBitmap, which is returned whenever no decoded bitmap is ready.
		Bitmap result = defaultBitmap;
		int j;

		// Cancels pending loads from index size-1-zoomLevel down to 0, keeping the newest
		// zoomLevel entries: with 5 tasks and zoomLevel 2, indices 2, 1 and 0 go and the last two
		// stay. Walking backwards keeps the lower indices valid. Each visited entry leaves the
		// list even if cancel fails; only a successful cancel frees its key.
		for (int k = -1 + this.pendingTasks.size() - this.zoomLevel; k >= 0; --k) {
			if (this.pendingTasks.get(k).task.cancel(true))
				this.requested.remove(this.pendingTasks.get(k).key);
			this.pendingTasks.remove(k);
		}

		if (this.disabled) {
			result = null;
		} else if (this.requested.indexOf(key) < 0) {
			this.requested.add(key);
			if ((getCacheDir() != null) && (this.diskCacheEnabled)) {

				try {
					File file = diskFileFor(key);
					// The disk file is read only in mode 1; otherwise, or when no file exists, a
					// fetch task is started and given the file.
					if ((file.exists()) && (mode == 1)) {
						if (!contains(key)) {
							Bitmap decoded;
							// Files of 160 bytes or fewer are not decoded; a copy of the
							// transparent tile is cached for the key instead.
							if (file.length() > 160L)
								decoded = BitmapFactory.decodeFile(
										file.getAbsolutePath(),
										this.decodeOptions);
							else
								decoded = BitmapCache.transparentTile
										.copy(Bitmap.Config.ARGB_8888, false);

							// A null decode falls through with j at 0, which starts a fetch task
							// for the key.
							if (decoded != null) {
								put(key, decoded);
								this.requested.remove(key);
								result = decoded;
								return result;
							}
							j = 0;
						} else {
							// The key is already in memory, so the request is released and no task
							// starts.
							j = 1;
							this.requested.remove(key);
						}

						if (j == 0) {
							FetchImageTask task = new FetchImageTask(this);
							task.execute(view, key, file, canvas, x, y);
							pendingTasks
									.add(new PendingLoad(this, task, key));
						}
					} else {
						FetchImageTask task = new FetchImageTask(this);
						task.execute(view, key, file, canvas, x, y);
						pendingTasks
								.add(new PendingLoad(this, task, key));
					}
				} catch (OutOfMemoryError e) {
					Log.e(className,
							"OutOfMemoryError loading Poilide image....");
					this.requested.remove(key);
					// On OutOfMemoryError the whole memory cache is cleared, recycling its
					// bitmaps.
					clear();
				} catch (Throwable e) {
					Log.e(className, "Exception loading Poilide image",
							e);
					this.requested.remove(key);
				}
			} else {
				// Without disk caching the fetch task receives a null file.
				FetchImageTask task = new FetchImageTask(this);
				task.execute(view, key, null,
						canvas, x, y);
				this.pendingTasks.add(new PendingLoad(this,
						task, key));
			}

		}

		return result;
	}

	public void drawTile(View view, Canvas canvas, int zoomLevel,
			int x, int y, boolean diskCacheEnabled,
			String key, Bitmap defaultBitmap) {
		if (MapConfig.enabled) {
			this.zoomLevel = zoomLevel;
			this.diskCacheEnabled = diskCacheEnabled;
			Bitmap bitmap = draw(view, canvas, x,
					y, key, defaultBitmap);
			try {

				// Skips the transparent tile and defaultBitmap by identity, and recycled bitmaps,
				// which a Canvas cannot draw.
				if ((bitmap != null) && (canvas != null)
						&& (!bitmap.isRecycled())
						&& (bitmap != BitmapCache.transparentTile)
						&& (bitmap != defaultBitmap))
					canvas.drawBitmap(bitmap, x, y,
							new Paint());
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}
		}
	}

	public File diskFileFor(String key) {
		return fileFor(getCacheDir(), key);
	}

	/**
	 * Cancels every task but leaves them in the list, then empties the memory cache. The key of a
	 * cancelled task is released, so the tile is requested again.
	 */
	public void cancelPending() {
		for (int i = -1 + this.pendingTasks.size(); i >= 0; --i)
			if (this.pendingTasks.get(i).task.cancel(true))
				this.requested.remove(this.pendingTasks.get(i).key);
		clear();
	}

	public void destroy() {
		try {

			// cancelPending still needs pendingTasks and requested, so both lists are cleared and
			// nulled only after it has run.
			this.disabled = true;
			cancelPending();

			if (this.requested != null) {
				this.requested.clear();
				this.requested = null;
			}
			if (this.pendingTasks != null) {
				this.pendingTasks.clear();
				this.pendingTasks = null;
			}
			this.context = null;
			this.decodeOptions = null;
		} catch (Exception e) {
		}
	}
}
