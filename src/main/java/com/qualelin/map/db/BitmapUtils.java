/*
 * Turns an Android bitmap into an in-memory PNG byte array.
 */
package com.qualelin.map.db;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Compresses the bitmap to PNG bytes, optionally recycling the bitmap afterwards.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        byte[] bytes;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (recycle) {
            // Recycling comes only after the pixels are compressed; once it runs, the caller must
            // not draw or reuse this bitmap.
            bitmap.recycle();
        }
        bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
