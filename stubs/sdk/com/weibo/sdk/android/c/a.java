package com.weibo.sdk.android.c;

import android.graphics.BitmapFactory;

/**
 * Stand-in for the Weibo SDK's bitmap check used by the image compressor c: whether the file
 * holds a picture that can be decoded.
 */
public class a {
	public static boolean verifyBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		return op.outWidth > 0 && op.outHeight > 0;
	}
}
