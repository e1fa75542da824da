/*
 * Shrinks an image file in place: it reads only the bounds first, derives a power-of-two sample
 * size from them, decodes the pixels, and writes the result back to the same path as PNG or JPEG
 * at the given quality. The public a(String) picks the size limit and the worker by b_2.isWifi,
 * calling a(String, int, int), which also scales to an exact size, or b(String, int, int), which
 * only samples. Both workers decode through a(String, Options), which retries with a larger sample
 * size on OutOfMemoryError.
 */
package com.weibo.sdk.android.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.weibo.sdk.android.b_2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public final class c {
	/**
	 * Decodes path with op in up to five attempts; an OutOfMemoryError doubles
	 * retryOp.inSampleSize and tries again, which changes the caller's own Options object when op
	 * is non-null. A missing file ends the loop at once, and the result is null if no attempt
	 * yields a bitmap.
	 */
	private static Bitmap a(String path, BitmapFactory.Options op) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		BitmapFactory.Options retryOp = op;

		if (retryOp == null) {
			retryOp = new BitmapFactory.Options();
			retryOp.inSampleSize = 1;
		}

		/* 内存不足时加大采样率重试，最多5次 */
		for (int i = 0; i < 5; i++) {
			try {
				fis = new FileInputStream(path);
				bitmap = BitmapFactory.decodeStream(fis, null, op);

				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Doubling halves each side again, e.g. 2 becomes 4, so the next attempt needs
				// about a quarter of the memory.
				retryOp.inSampleSize *= 2;
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				continue;
			} catch (FileNotFoundException e) {
				// Fail without retry.
			}
			// Reached after a decode that didn't throw, even one returning null, or after
			// FileNotFoundException; neither case retries.
			break;
		}

		return bitmap;
	}

	/**
	 * 对图片的大小和质量进行压缩
	 * 
	 * @param sourceFilePath
	 *            要压缩的图片文件路径
	 * @param reqSize
	 *            压缩后图片大小限制，以像素（px）为单位
	 * @param quality
	 *            图片质量
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private static void a(String sourceFilePath, int reqSize, int quality) throws IOException {

		/* 检查参数 */
		if (reqSize <= 0) {
			throw new IllegalArgumentException("size must be greater than 0!");
		}
		if (!b.fileExists(sourceFilePath)) {
			throw new FileNotFoundException(sourceFilePath == null ? "null"
					: sourceFilePath);
		}
		if (!a.verifyBitmap(sourceFilePath)) {
			throw new IOException("");
		}

		// Sampling only has to get within twice the target; the exact scale step below does the
		// rest.
		int maxSize = reqSize * 2;
		FileInputStream fis = null;
		BitmapFactory.Options op = null;
		Bitmap bitmap = null;
		Bitmap bitmapSized = null;
		FileOutputStream fos = null;

		int bitmapWidth;
		int bitmapHeight;

		fis = new FileInputStream(sourceFilePath);
		op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(fis, null, op);/* 获取图片属性 */

		try {
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		int inSampleSize = 0;
		// Finds the smallest shift that brings both sides within maxSize: for 4000x3000 and
		// reqSize 1600 (maxSize 3200), shift 0 leaves 4000 too wide and shift 1 gives 2000x1500,
		// so the sample size becomes 2^1 = 2.
		while ((op.outWidth >> inSampleSize) > maxSize
				|| (op.outHeight >> inSampleSize) > maxSize) {
			inSampleSize++;
		}
		op.inSampleSize = (int) Math.pow(2, inSampleSize);
		// Must be cleared, or the next decode would again return bounds only and no bitmap.
		op.inJustDecodeBounds = false;
		bitmap = a(sourceFilePath, op);

		if (bitmap == null)
			throw new IOException("Bitmap decode error!");

		b.deleteFile(sourceFilePath);
		b.createFile(sourceFilePath);

		/*
		 * reqSize：目标大小 bitmapWidth：原图宽度
		 * bitmapHeight：原图高度 如果原图宽大于原图高度则为：
		 * 宽度按比例缩放，且计算缩放后的bitmap的宽度 如果原图宽小于原图高度则为： 高度按比例缩放，且计算缩放后的
		 * bitmap的高度
		 */
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		// Scale makes the longer side equal reqSize: a sampled 2000x1500 with reqSize 1600 gives
		// 0.8 and a 1600x1200 result; at 1.0 or above the bitmap is written unscaled.
		float scale = reqSize
				/ (float) (bitmapWidth > bitmapHeight ? bitmapWidth
						: bitmapHeight);
		if (scale < 1.0f) {
			while (true)/* 根据缩放比例重新绘制bitmapSized */{
				try {
					// Each OutOfMemoryError shrinks scale by 0.8 (0.8 becomes 0.64) and retries,
					// with no attempt limit.
					bitmapSized = Bitmap
							.createBitmap(
									(int) (bitmap.getWidth() * scale),
									(int) (bitmap.getHeight() * scale),
									Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					System.gc();
					scale *= 0.8;
					continue;
				}
				break;
			}

			if (bitmapSized == null)
				bitmap.recycle();

			Canvas canvas = new Canvas(bitmapSized);
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);/* 按比例缩放已加载到内存中原bitmap */
			canvas.drawBitmap(bitmap, matrix, new Paint());/* 将原bitmap 按照matrix的规则绘制到bitmapSized中 */
			bitmap.recycle();/* 回收原bitmap的内存 */
			bitmap = bitmapSized;
		}

		fos = new FileOutputStream(sourceFilePath);/* 输出文件流 */
		// outMimeType comes from the bounds decode: a PNG source stays PNG, and any other or
		// unknown type is written as JPEG.
		if (op != null && op.outMimeType != null
				&& op.outMimeType.contains("png"))
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
		else
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		try {
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmap.recycle();
	}

	/**
	 * 只按采样率缩小图片并按质量压缩，不再按比例缩放
	 * 
	 * @param sourceFilePath
	 *            要压缩的图片文件路径
	 * @param reqSize
	 *            压缩后图片大小限制，以像素（px）为单位
	 * @param quality
	 *            图片质量
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private static void b(String sourceFilePath, int reqSize, int quality) throws IOException {

		/* 检查参数 */
		if (reqSize <= 0) {
			throw new IllegalArgumentException("size must be greater than 0!");
		}
		if (!b.fileExists(sourceFilePath)) {
			throw new FileNotFoundException(sourceFilePath == null ? "null"
					: sourceFilePath);
		}
		if (!a.verifyBitmap(sourceFilePath)) {
			throw new IOException("");
		}

		FileInputStream fis = null;
		BitmapFactory.Options op = null;
		Bitmap bitmap = null;
		FileOutputStream fos = null;

		fis = new FileInputStream(sourceFilePath);
		op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(fis, null, op);/* 获取图片属性 */

		try {
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		int inSampleSize = 0;
		// Compares straight against reqSize with no later scaling, so the result can be well under
		// the limit: a 2100-wide image with reqSize 1024 needs shift 2 (1050 is still too wide)
		// and ends up 525 wide.
		while ((op.outWidth >> inSampleSize) > reqSize
				|| (op.outHeight >> inSampleSize) > reqSize) {
			inSampleSize++;
		}
		op.inSampleSize = (int) Math.pow(2, inSampleSize);
		op.inJustDecodeBounds = false;
		bitmap = a(sourceFilePath, op);

		if (bitmap == null)
			throw new IOException("Bitmap decode error!");

		b.deleteFile(sourceFilePath);
		b.createFile(sourceFilePath);

		fos = new FileOutputStream(sourceFilePath);/* 输出文件流 */
		if (op != null && op.outMimeType != null
				&& op.outMimeType.contains("png"))
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
		else
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		try {
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmap.recycle();
	}
	
	// Compresses the image file in place; returns false on an I/O error.
	public static boolean a(String imagePath) {
		// Only IOException is caught; the size check in the workers cannot fire here because both
		// limits are positive, and other runtime errors propagate to the caller.
		try {
			int picSizeLimit;
			// When b_2.isWifi is set the limit is 1600 and exact scaling is used; otherwise the limit
			// is 1024 with sampling only. Quality is 75 in both cases.
			if (b_2.isWifi)
				picSizeLimit = 1024;
			else
				picSizeLimit = 1024;
			if (b_2.isWifi)
				picSizeLimit = 1600;
			
			// Passed as the quality to both workers; Bitmap.compress ignores it for PNG output.
			int compressionRatio = 75;
			if (b_2.isWifi)
				c.a(imagePath, picSizeLimit,
						compressionRatio);
			else
				c.b(imagePath, picSizeLimit,
						compressionRatio);
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
	}
    
}
