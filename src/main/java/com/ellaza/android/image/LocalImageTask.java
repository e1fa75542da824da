/*
 * Loads one map tile from local tile data through TileDataReader, then caches it and draws it.
 * When local data yields no image, it hands the tile to a FetchImageTask. That fallback task is
 * also recorded as a PendingLoad in the cache's pendingTasks list.
 */
package com.ellaza.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.ellaza.android.maps.util.MapLog;
import com.ellaza.android.task.LocalTask;
import com.ellaza.android.tiledata.TileDataReader;

import java.io.File;

class LocalImageTask extends LocalTask {
	final PoiImageCache loader;

	LocalImageTask(PoiImageCache imageLoader) {
		this.loader = imageLoader;
	}

	/**
	 * Params: View, tile key, File, x, y, scale index, TileDataReader, entry index, Canvas, then
	 * the screen x and y to draw at. Here x and y are map coordinates that loadTile divides by the
	 * level scale.
	 */
	protected Void loadLocalImage(Object...params) {
		if (!this.loader.disabled) {
			View view = (View) params[0];
			String tile = params[1].toString();

			File file = (File) params[2];

      int x = ((Integer) params[3]).intValue();
      int y = ((Integer) params[4]).intValue();
      int scaleIndex = ((Integer) params[5]).intValue();

			TileDataReader res = (TileDataReader) params[6];

      int index = ((Integer) params[7]).intValue();

			Canvas v = (Canvas) params[8];

      int screenTileX = ((Integer) params[9]).intValue();
      int screenTileY = ((Integer) params[10]).intValue();

			// The tile is read before the cache check, so a key that is already cached still costs
			// a file read.
			byte[] bytes = res.loadTile(x, y, scaleIndex,index);

			if (!loader.contains(tile)) {

				Bitmap img = null;

				if(bytes!=null){
					try {
						img = BitmapFactory.decodeByteArray(bytes, 0,
								bytes.length, this.loader.decodeOptions);
					} catch (OutOfMemoryError oe) {
						Log.e(PoiImageCache.className, "OutOfMemoryError LocalDataLoader....");
						loader.clear();
					} catch (Exception e) {

					}
				}

				MapLog.log(PoiImageCache.className, "Load local data, " + tile);

				if (img != null) {
					loader.put(tile, img);
					loader.drawBitmap(view, v, img, screenTileX, screenTileY);
					// On fallback the web task's finally removes the key.
					loader.requested.remove(tile);
				} else {
					// Not in local data: fall back to loading the tile from the web
					FetchImageTask fetchImageTask = new FetchImageTask(
							loader);
					// The web task gets the screen position, not x and y, in the order
					// FetchImageTask expects.
					fetchImageTask.execute(new Object[] {
							view,
							tile,
							file,
							v,
							Integer.valueOf(screenTileX),
							Integer.valueOf(screenTileY) });
					loader.pendingTasks.add(new PendingLoad(loader,fetchImageTask, tile));
				}

			} else {
				loader.requested.remove(tile);
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadLocalImage(params);
	}
	
}
