/*
 * Keeps tiles as files in a directory under the app's private files area, one file per key.
 * Construction creates the directory, and trim then deletes every file in it, so entries never
 * outlive the instance; trimExcess runs afterwards on whatever remains. saveThumbnail stores
 * nothing, so thumbnail requests leave no entry here.
 */
package com.qualelin.map.cache;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InternalCache implements Cache {
	
	private File dir;

	public InternalCache(Context ctx, String cacheDir) {
		File cache = new File(ctx.getFilesDir().getAbsoluteFile(), cacheDir);

		ensureDirectory(cache);

		dir = cache;
		trim();
		trimExcess();
	}

	private final static void ensureDirectory(File cache) {
		if (!cache.exists()) {
			cache.mkdirs();
		}
	}

	@Override
	public void trim() {
		String[] files = dir.list();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = new File(dir, files[i]);
				f.delete();
			}
		}
	}

	/**
	 * I/O errors are swallowed, and a failed write removes the partial file.
	 */
	@Override
	public void save(String key, InputStream in) {
		int count = 0;
		InputStream bis = new BufferedInputStream(in);

		File file = fileFor(key);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			OutputStream output = new BufferedOutputStream(fos);
			byte data[] = new byte[2048];

			// The copy ends when read returns -1 at end of stream, and the stream passed in is not
			// closed here.
			while ((count = bis.read(data)) > 0) {
				output.write(data, 0, count);
			}
			output.close();
		} catch (IOException e) {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			file.delete();
		}
	}
	
	@Override
	public void saveThumbnail(String key, InputStream in, int mode) {
	}


	@Override
	public boolean contains(String key) {
		File file = fileFor(key);
		return file.exists();
	}

	public File fileFor(String key) {
		// The key is joined as one path segment, so it must not contain separators; TileCache
		// passes encoded URIs.
		return new File(dir.toString() + File.separator + key);
	}

	@Override
	public void clear() {
		String[] files = dir.list();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				new File(dir, files[i]).delete();
			}
		}
		dir.delete();
	}

	@Override
	public InputStream openStream(String key) throws FileNotFoundException {
		return new FileInputStream(fileFor(key));
	}

	public void trimExcess() {
		String[] files = dir.list();
		// Above 1000 entries, this deletes the last 50 names returned by list, whose order the
		// platform does not fix. With 1200 files, indexes 1199 down to 1150 are removed.
		if (files != null && files.length > 1000) {
			int index = files.length - 1;
			int stopIndex = index - 50;
			while (index > stopIndex) {
				new File(dir, files[index--]).delete();
			}
		}
	}

}
