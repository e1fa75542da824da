/*
 * Keeps tiles as files in a directory on external storage, one file per key, and writes thumbnails
 * as 64x64 JPEG crops of a decoded tile. Construction creates the directory and prunes it with
 * trimExcess. TileCache runs trim at shutdown, and trim drops only tiny files. contains and
 * openStream go straight to the file named by the key.
 */
package com.qualelin.map.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdCardCache implements Cache {

	private File dir;

	public SdCardCache(String cacheDir) {
		File externalStorage = Environment.getExternalStorageDirectory();
		File cache = new File(externalStorage.toString() + File.separator
				+ cacheDir);
		if(!cache.exists()){
			cache.mkdirs();
		}
		dir = cache;
		trimExcess();
	}

	@Override
	public void trim() {
		String[] files = dir.list();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = new File(dir, files[i]);
				if (!f.equals(new File(dir, ".nomedia"))) {
					// Files of 100 bytes or less are removed; .nomedia is kept whatever its size.
					if (f.length() <= 100) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Overwrites any existing file for the key. The stream is read to its end but not closed here,
	 * and an I/O error is logged and removes the partial file.
	 */
	@Override
	public void save(String key, InputStream in) {
		int count = 0;
		InputStream bis = new BufferedInputStream(in);
		try {
			File f = fileFor(key);
			if(!f.exists()){
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			OutputStream output = new BufferedOutputStream(fos);
			try {
				byte data[] = new byte[2048];

				while ((count = bis.read(data)) > 0) {
					output.write(data, 0, count);
				}
			} finally {
				output.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			fileFor(key).delete();
		}
	}

	@Override
	public void saveThumbnail(String key, InputStream in, int mode) {
		// A stream that cannot be decoded gives null, and the method returns without writing a
		// file.
		Bitmap input = BitmapFactory.decodeStream(in);
		if (input == null) {
			return;
		}

		Bitmap resizedBitmap = null;

		// Mode 2 draws the fixed top-left 256x190 area of the source into 64x64, stretching it to
		// fit.
		if (mode == 2) {
			int srcWidth = input.getWidth();
			int srcHeigth = input.getHeight();

			float scWidth = 256.0f / srcHeigth;
			float scHeight = 256.0f / srcHeigth;
			float finalScale = 1.0F;
			if (scWidth <= scHeight) {
				finalScale = scWidth;
			} else {
				finalScale = scHeight;
			}

			int destWidth = (int) (srcWidth * finalScale);
			int destHeight = (int) (srcHeigth * finalScale);

			int newWidth = 64;
			int newHeight = 64;

			resizedBitmap = Bitmap.createBitmap(newWidth, newHeight,
					Bitmap.Config.RGB_565);

			Rect src = new Rect();
			Rect dest = new Rect();
			src.left = 0;
			src.top = 0;
			src.right = 256;
			src.bottom = 190;

			dest.left = 0;
			dest.top = 0;
			dest.right = newWidth;
			dest.bottom = newHeight;

			Canvas dc = new Canvas(resizedBitmap);
			dc.drawBitmap(input, src, dest, null);
			// The save followed by restore leaves the canvas state unchanged, and the drawing is
			// already in resizedBitmap.
			dc.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			dc.restore();
			// The decoded source is recycled once drawn, which frees its pixel memory.
			input.recycle();
		} else {
			if (input != null) {
				// Any other mode crops a quarter-size area that starts at x=128. For a 256x256
				// tile that area is Rect(128,0,192,64), copied 1:1 into the 64x64 bitmap.
				int width = input.getWidth() / 4;
				int height = input.getHeight() / 4;
				resizedBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565);
				Canvas dc = new Canvas(resizedBitmap);
				dc.drawBitmap(input, new Rect(128, 0, width + 128, height + 0),
						new Rect(0, 0, 64, 64), null);
				dc.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				dc.restore();
				input.recycle();
			} else {
				return;
			}
		}

		File imageFile = fileFor(key);

		try {
			// An error opening the file is only logged, so the thumbnail may be missing without
			// any signal to the caller.
			FileOutputStream out = new FileOutputStream(
					imageFile.getAbsolutePath());
			// JPEG at quality 100. RGB_565 carries no alpha, so JPEG's lack of transparency loses
			// nothing.
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean contains(String key) {
		File file = fileFor(key);
		return file.exists();
	}

	public File fileFor(String key) {
		// Each key is used as a single file name inside dir.
		return new File(dir, key);
	}

	@Override
	public void clear() {
		try {
			// Unlike InternalCache, this keeps the directory itself.
			String[] files = dir.list();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					new File(dir, files[i]).delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public InputStream openStream(String key) throws FileNotFoundException {
		return new FileInputStream(fileFor(key));
	}

	public void trimExcess() {
		try {
			String[] files = dir.list();
			// Above 700 entries, this deletes the first 300 names from list, in no fixed order.
			// With 800 files, indexes 0 to 299 are removed and 500 remain.
			if (files != null && files.length > 700) {
				for (int i = 0; i < 300; i++) {
					new File(dir, files[i]).delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
