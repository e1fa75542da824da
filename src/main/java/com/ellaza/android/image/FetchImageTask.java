/*
 * Downloads one map tile image over HTTP from MapConfig.imgHost plus the tile key. It decodes the
 * image into the shared PoiImageCache, draws it onto the given canvas and saves the raw bytes to
 * the given file. A 200 or 404 reply with no bytes caches an empty tile instead. doInBackground
 * runs fetchImage, and the tile key is removed from the cache's requested set once the attempt
 * ends.
 */
package com.ellaza.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.ellaza.android.maps.net.HttpTask;
import com.ellaza.android.maps.util.MapConfig;
import com.ellaza.android.maps.util.MapLog;
import com.ellaza.android.task.MapletTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class FetchImageTask extends MapletTask<Object, Void, Void> {
	final PoiImageCache loader;

	FetchImageTask(PoiImageCache imageLoader) {
		this.loader = imageLoader;
	}

  /**
   * Params are, in order: View, tile key, target File (may be null), Canvas, and the x and y
   * Integers to draw at. Nothing happens when the cache is disabled.
   */
  protected Void fetchImage(Object...params) {
    if (!loader.disabled) {
			View view = (View) params[0];
			String tile = params[1].toString();
      File file = (File) params[2];
			Canvas v = (Canvas) params[3];
			int x = ((Integer) params[4]).intValue();
			int y = ((Integer) params[5]).intValue();
			Object mDataObj = null;
			OutputStream os = null;
			try {
				HttpTask httpTask = new HttpTask(loader.context, HttpTask.TYPE_BYTES, 1);
				httpTask.setUrl(MapConfig.imgHost + tile);
				mDataObj = httpTask.execute();
				if (mDataObj != null && mDataObj instanceof byte[]) {
					MapLog.log(PoiImageCache.className, "Load web image, " + tile);
					byte[] bytes = (byte[]) mDataObj;
					Bitmap img = null;
					boolean loaded = false;
					// If another load has already cached this key, the bytes are not decoded,
					// drawn or written to the file.
					if (!loader.contains(tile)) {
						img = BitmapFactory.decodeByteArray(bytes, 0,bytes.length, this.loader.decodeOptions);
						if (img != null) {
							loader.put(tile, img);
							loaded = true;
						}
					}
					if (loaded) {
						loader.drawBitmap(view, v, img, x, y);

						if (file != null) {
							try {
								os = new FileOutputStream(file);
								// The file gets the undecoded downloaded bytes, and any write or
								// close failure is ignored.
								os.write(bytes);
							} catch (Exception e) {

							} finally {
								if (os != null) {
									try {
										os.close();
									} catch (Exception e) {

									}
								}
							}
						}
					}
				} else if (httpTask.getStatusCode2() == 200
						|| httpTask.getStatusCode2() == 404) {
					// No image data: show the empty tile instead
					boolean loaded = false;
					Bitmap img = null;

					// A 200 or 404 reply without byte data caches a per-tile ARGB_8888 copy of the
					// empty tile, never the shared transparentTile bitmap itself.
					if ((!loader.contains(tile))&&(img=BitmapCache.transparentTile.copy(Bitmap.Config.ARGB_8888, false)) != null) {

							loader.put(tile, img);
							loaded = true;

					}

					if (loaded) {
						loader.drawBitmap(view, v, img, x, y);
					}
				}
			} catch (OutOfMemoryError oe) {
				Log.e(PoiImageCache.className, "OutOfMemoryError FetchImage....");
				// Running out of memory empties the whole image cache, not just this tile.
				loader.clear();
			} catch (Throwable e) {
				Log.e(PoiImageCache.className, "FetchImage failed, " + tile, e);
			} finally {
				// Runs on every path, so the key always leaves requested when this task ends.
				loader.requested.remove(tile);
			}
    }

		return null;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {

	}

  @Override
  protected Void doInBackground(Object[] params) {
    return fetchImage(params);
  }
}
