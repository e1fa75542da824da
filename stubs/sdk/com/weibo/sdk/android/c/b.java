package com.weibo.sdk.android.c;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Weibo SDK's file helpers used by the image compressor c: whether a file
 * exists, delete it, and make sure it exists again (with its folder) before it is rewritten.
 */
public class b {
	public static boolean fileExists(String path) {
		return path != null && new File(path).isFile();
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	public static void createFile(String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		file.createNewFile();
	}
}
