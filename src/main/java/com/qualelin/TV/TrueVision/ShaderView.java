/*
 * A circular magnifier: setBitmap builds a 168-pixel oval drawable whose shader is the bitmap at
 * double size. Each touch moves the oval near the finger and shifts the shader, and onDraw draws
 * the cross image at the oval's top-left corner. Only the first bitmap passed in is used. Until
 * one is set, nothing is drawn and touches are consumed without effect.
 */
package com.qualelin.TV.TrueVision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class ShaderView extends View {

	private ShapeDrawable shape;
	private Matrix matrix = new Matrix();
	public Bitmap bitmap = null;
	private int touchX = 0, touchY = 0;
	/**
	 * These shift the oval 84 pixels up and left of the finger, or down and right when the touch
	 * is near the top or left edge.
	 */
	private int cropOffsetY = 84;
	private int cropOffsetX = 84;
	private Bitmap crossBitmap = decodeCross();

	/**
	 * Runs once per instance during field initialisation; a failure to close the stream is
	 * ignored.
	 */
	private static Bitmap decodeCross() {
		InputStream in = TrueVisionOffline.class
				.getResourceAsStream("/image/ShaderCross.png");
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public ShaderView(Context context) {
		super(context);
	}

	public ShaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {

		if (this.bitmap == null) {
			this.bitmap = bitmap;

			// The double-size copy gives 2x magnification, and CLAMP repeats the edge pixels
			// beyond the bitmap.
			Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap,
					bitmap.getWidth() * 2, bitmap.getHeight() * 2, true);
			BitmapShader bitmapShader = new BitmapShader(bitmap1,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shape = new ShapeDrawable(new OvalShape());
			shape.getPaint().setShader(bitmapShader);
			shape.setBounds(0, 0, 168, 168);
		}

	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (bitmap != null) {
			shape.draw(canvas);
			canvas.drawBitmap(crossBitmap, touchX - 84 - cropOffsetX, touchY
					- 84 - cropOffsetY, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			Log.v("Magnifier", "x:" + x + "----y:" + y);

			touchX = x;
			touchY = y;
			// A touch within 112 pixels of the top or left edge flips the oval to the other side
			// of the finger on that axis.
			if (y < 112) {
				cropOffsetY = -84;

			} else
				cropOffsetY = 84;
			if (x < 112) {
				cropOffsetX = -84;
			} else {
				cropOffsetX = 84;
			}
			// Places the doubled-bitmap point under the finger, (2x, 2y), at canvas point (84, 84)
			// of the shader.
			matrix.setTranslate(84 - x * 2, 84 - y * 2);
			this.shape.getPaint().getShader().setLocalMatrix(matrix);

			this.shape.setBounds(x - 84 - cropOffsetX, y - 84 - cropOffsetY, x
					+ 84 - cropOffsetX, y + 84 - cropOffsetY);
			this.invalidate();
		}
		return true;
	}

}
