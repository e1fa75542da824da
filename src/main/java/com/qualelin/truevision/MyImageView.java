package com.qualelin.truevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import unnamed.AnimationFrame;
import unnamed.ZoomFrame;

/**
 * This is an Control class that extends functionality to ImageView class in
 * order to scrolling, zooming or doing animation in a Bitmap that was loaded in
 * this class
 * 
 */
public class MyImageView extends ImageView {

	public static int ALIGN_LEFT = 0;
	public static int ALIGN_CENTER = 1;
	public static int ALIGN_RIGHT = 2;
	protected Matrix baseMatrix = new Matrix();
	protected Matrix userMatrix = new Matrix();
	private final Matrix tempMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected Bitmap bitmap = null;
	int requestedWidth = -1;
	int requestedHeight = -1;
	float minScale;
	float maxZoom = 15;
	/**
	 * Scale is read from MSCALE_Y. This holds because every postScale here uses the same factor on
	 * both axes.
	 */
	private final int scaleIndex = Matrix.MSCALE_Y;
	private float coverScale, baseScale, maxScale, fitScale;
	public Handler handler;
	public float scrollOffset = 0;
	private int imageHeight, viewHeight, viewWidth, imageWidth;
	Matrix initialMatrix;

	/**
	 * It construct a new {@link MyImageView}
	 * 
	 * @param context
	 *            to emit this ImageView
	 * @param attrs
	 *            The attributes that are default asociated different
	 *            configuration
	 */
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		initMatrix();
	}

	/**
	 * It constructs a new {@link MyImageView}
	 * 
	 * @param context
	 *            to emit this ImageView
	 * @param imageWidth
	 *            the image width
	 * @param imageHeight
	 *            the image height
	 * @param viewWidth
	 *            the view width
	 * @param viewHeight
	 *            the view height
	 */
	public MyImageView(Context context, int imageWidth, int imageHeight,
			int viewWidth, int viewHeight) {
		super(context);

		handler = new Handler();
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		initMatrix();
		initialMatrix = new Matrix(getCombinedMatrix());
	}

	/**
	 * It is used to compute the cover, base, max and fit scales
	 */
	private void initScales() {

		// The cover scale is the larger fill ratio, so the image covers the view in both
		// directions. Example: view 800x480, image 1600x1200 gives xFill 0.5, yFill 0.4, cover
		// 0.5, max 0.5 * 1.953125 = 0.977. Image sizes are set only by the five-argument
		// constructor.
		float xFill = viewWidth / (float) imageWidth;

		float yFill = viewHeight / (float) imageHeight;

		baseScale = 1.0f;

		coverScale = Math.max(xFill, yFill);

		maxScale = (float) (coverScale * Math.pow(1.25, 3));

		fitScale = coverScale;

	}

	/**
	 * It is used to set the scale Matrix.
	 */
	private void initMatrix() {
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(new Matrix());
	}

	/**
	 * Returns the cover scale
	 * 
	 * @return float of the coverScale
	 */
	public float getCoverScale() {

		return coverScale;
	}

	/**
	 * getScale A method to get the scale, out of a matrix.
	 * 
	 * @param matrix : A Matrix
	 *             
	 */
	protected float getScale(Matrix matrix) {
		return getMatrixValue(matrix, scaleIndex);
	}

	/**
	 * It is used to get each matrix value in a certain index; it also updates
	 * the minimum scale.
	 * 
	 * @param matrix
	 *            (Matrix)
	 * @param index
	 *            (int)
	 * @return float that represent the value of the matrix in the index
	 */
	protected float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(matrixValues);

		// minScale is recomputed on every matrix read. It is the scale at which the image is half
		// the view height. Example: view 800, image 1200 gives 0.333. It stays 0 until the first
		// read.
		minScale = getHeight() / 2f / (float) imageHeight;

		return matrixValues[index];
	}

	/**
	 * ZoomTo This method is used to perform a zoom around the view center.
	 * 
	 * @param scale
	 */
	protected void zoomCentered(float scale) {

		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);

	}

	/**
	 * It is used to perform an scroll.
	 * 
	 * @param dx
	 *            : delta in the x axis.
	 * @param dy
	 *            : delta in the y axis.
	 */
	public void scroll(float dx, float dy) {

		translate(dx, dy);
		setImageMatrix(getCombinedMatrix());

	}

	/**
	 * It is used to make zoom to an image at a certain point.
	 * 
	 * @param scale
	 *            (float)
	 * @param centerX
	 *            (float)
	 * @param centerY
	 *            (float)
	 */
	public void zoomTo(float scale, float centerX, float centerY) {

		// The scale is clamped to [minScale, maxZoom]. Any scale that would make the image shorter
		// than the view is then ignored.
		if (scale > maxZoom)
			scale = maxZoom;
		else if (scale < minScale) {
			scale = minScale;
		}
		if (imageHeight * scale < getHeight()) {
			return;
		}
		// scaling the image to a scale factor
		float oldScale = getScale();
		// userMatrix takes the relative factor. Example: current 0.5, target 0.75 posts a scale of
		// 1.5 around the centre. The current scale must be non-zero.
		float percent = scale / oldScale;
		userMatrix.postScale(percent, percent, centerX, centerY);

		setImageMatrix(getCombinedMatrix());
		clampTranslation(true, true);

	}

	/**
	 * Performs an animation scale depending of certain values.
	 * 
	 * @param scale
	 *            : Represents the scale to be applied.
	 * @param focalX
	 *            : Zoom center X
	 * @param focalY
	 *            : Zoom center Y
	 * @param duration
	 *            : Animation duration in miliseconds
	 */
	public void animateZoom(final float scale, final float focalX,
			final float focalY, float duration) {

		boolean checkLimitZoom = false;

		// A target outside [fitScale, maxScale] starts no animation. The increment is per
		// millisecond. Example: 0.5 to 0.9 over 200 ms gives 0.002 per ms.
		if (maxScale < scale) {
			checkLimitZoom = true;
		}

		if (fitScale > scale) {
			checkLimitZoom = true;
		}

		if (!checkLimitZoom) {
			final float scaleIncrement = (scale - getScale()) / duration;
			float startScale = getScale();

			long startTime = System.currentTimeMillis();
			handler.post(new AnimationFrame(this, duration, startTime,
					startScale, scaleIncrement, focalX, focalY));
		}

	}

	/**
	 * Set the new bitmap with the a positiion
	 * 
	 * @param bitmap
	 *            (Bitmap)
	 * @param dx
	 *            (float)
	 * @param dy
	 *            (float)
	 * @param coverScale
	 *            factor applied to the cover scale
	 */
	public void setBitmap(Bitmap bitmap, float dx, float dy, float coverScale) {

		// The bitmap must be stored before zooming because clampTranslation does nothing while
		// bitmap is null. The coverScale parameter is a factor on the field of the same name.
		super.setImageBitmap(bitmap);

		this.bitmap = bitmap;

		initScales();
		this.zoomCentered(this.coverScale * coverScale);
		this.scroll(dx, dy);
	}

	/**
	 * It is used to set the image depending of the alignment.
	 * 
	 * @param bitmap
	 *            (Bitmap)
	 * @param align
	 *            (int)
	 * @param coverScale
	 *            factor applied to the cover scale
	 */
	public void setBitmapWithAlignment(Bitmap bitmap, int align,
			float coverScale) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;

		initScales();
		this.zoomCentered(this.coverScale * coverScale);

		if (align == MyImageView.ALIGN_CENTER) {
			alignCenter();
		} else if (align == MyImageView.ALIGN_LEFT) {
			alignLeft();
		} else if (align == MyImageView.ALIGN_RIGHT) {
			alignRight();
		}
	}

	/**
	 * It is used to implement the bounds of the image for each direction
	 * 
	 * @param clampX
	 *            (boolean)
	 * @param clampY
	 *            (boolean)
	 */
	protected void clampTranslation(boolean clampX, boolean clampY) {

		if (bitmap != null) {

			Matrix m = getCombinedMatrix();
			// Mapping the bitmap bounds through the combined matrix gives the image's on-screen
			// rectangle.
			RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

			m.mapRect(rect);

			float height = rect.height();
			float width = rect.width();
			float deltaX = 0, deltaY = 0;

			if (clampY) {
				int viewHeight = getHeight();
				// An image shorter than the view is centred. Otherwise a gap at the top is closed
				// by moving up, or a gap at the bottom by moving down. Example: view 800, height
				// 600, top 50 gives deltaY 50, so the top lands at 100.
				if (height < viewHeight) {
					deltaY = (viewHeight - height) / 2 - rect.top;

				} else if (rect.top > 0) {
					deltaY = -rect.top;

				} else if (rect.bottom < viewHeight) {
					deltaY = getHeight() - rect.bottom;

				}
			}

			if (clampX) {
				int viewWidth = getWidth();

				if (width < viewWidth) {
					deltaX = (viewWidth - width) / 2 - rect.left;

				} else if (rect.left > 0) {

					deltaX = -rect.left;

				} else if (rect.right < viewWidth) {

					deltaX = viewWidth - rect.right;

				}
			}

			this.translate(deltaX, deltaY);
			setImageMatrix(getCombinedMatrix());
		}

	}

	/**
	 * It used to get the translation of the matrix
	 * 
	 * @param dXY
	 *            (float array)
	 */
	public void getTranslation(float[] dXY) {

		float[] values = new float[9];
		getImageMatrix().getValues(values);
		dXY[0] = values[Matrix.MTRANS_X];
		dXY[1] = values[Matrix.MTRANS_Y];

	}

	/**
	 * It used to get the imageWidth
	 * 
	 * @return int of the original image width
	 */
	public int getImageWidth() {
		return this.imageWidth;
	}

	/**
	 * It used to make a translation into an image
	 * 
	 * @param dx
	 *            (float)
	 * @param dy
	 *            (float)
	 */
	public void translate(float dx, float dy) {

		// All user movement accumulates in userMatrix. The shown code never changes baseMatrix.
		userMatrix.postTranslate(dx, dy);
		setImageMatrix(getCombinedMatrix());

	}

	/**
	 * It is used to make Zoom to an Image at a certain point
	 * 
	 * @param scale
	 *            (float)
	 * @param centerX
	 *            (float)
	 * @param centerY
	 *            (float)
	 */
	protected void zoomAt(float scale, float centerX, float centerY) {

		// scaling the image to a scale factor
		if (Math.abs(scale - this.maxZoom) < 0.00001)
			scale = this.maxZoom;
		else if (Math.abs(scale) - minScale < 0.00001) {
			scale = this.minScale;
		}

		if (imageHeight * scale < getHeight()) {
			return;
		}

		float oldScale = getScale();
		float percent = scale / oldScale;

		boolean checkLimitZoom = false;

		// Unlike zoomTo, scales outside [fitScale, maxScale] are ignored rather than clamped, so a
		// pinch simply stops at the limits.
		if (maxScale < scale) {
			checkLimitZoom = true;
		}

		if (fitScale > scale) {
			checkLimitZoom = true;
		}

		if (!checkLimitZoom) {
			userMatrix.postScale(percent, percent, centerX, centerY);

			setImageMatrix(getCombinedMatrix());
			clampTranslation(true, true);
		}

	}

	/**
	 * It used to get the image height
	 * 
	 * @return int of the imageHeigh
	 */
	public int getImageHeight() {
		return this.imageHeight;
	}

	/**
	 * It applies the animation for an certain scroll in the matrix
	 * 
	 * @param yDistance
	 * @param duration
	 *            (int)
	 */
	public void animateScroll(float yDistance, float duration) {
		// Speed is passed in pixels per millisecond. Example: 100 px over 200 ms gives 0.5.
		scrollOffset = 0;
		long startTime = System.currentTimeMillis();
		handler.post(new ZoomFrame(this, duration, startTime, yDistance
				/ duration));

	}

	/**
	 * getter method for maxScale
	 * 
	 * @return float value for maxScale
	 */
	public float getMaxScale() {
		return this.maxScale;
	}

	/**
	 * getter method for fitScale
	 * 
	 * @return float value for fitScale
	 */
	public float getFitScale() {
		return this.fitScale;
	}

	/**
	 * aligns image to right
	 */
	public void alignRight() {
		float realWidth = (float) imageWidth * getScale();
		float realHeight = (float) imageHeight * getScale();
		float viewWide = viewWidth - realWidth;
		float viewHigh = viewHeight - realHeight;
		float positWide = viewWide / 2f;

		float[] root = new float[9];
		getImageMatrix().getValues(root);

		float yy = root[Matrix.MTRANS_Y];
		float xx = root[Matrix.MTRANS_X];

		// The shift is the full width difference, applied relative to where the image currently
		// sits.
		this.translate(viewWide, (viewHigh) / 2f);
		setImageMatrix(getCombinedMatrix());

	}

	/**
	 * aligns image to left
	 */
	public void alignLeft() {
		float realWidth = (float) imageWidth * getScale();
		float realHeight = (float) imageHeight * getScale();
		float viewWide = viewWidth - realWidth;
		float viewHigh = viewHeight - realHeight;
		float positWide = viewWide / 2f;

		float[] root = new float[9];
		getImageMatrix().getValues(root);

		float yy = root[Matrix.MTRANS_Y];
		float xx = root[Matrix.MTRANS_X];

		this.translate(0, (viewHigh) / 2f);
		setImageMatrix(getCombinedMatrix());

	}

	/**
	 * aligns image to center
	 */
	public void alignCenter() {
		float realWidth = (float) imageWidth * getScale();
		float realHeight = (float) imageHeight * getScale();
		float viewWide = viewWidth - realWidth;
		float viewHigh = viewHeight - realHeight;
		// An image narrower than the view by more than 0.1 px gets no horizontal shift. Otherwise
		// it shifts by half the overflow. Example: 1000 px wide in an 800 px view shifts -100.
		// translate is additive, so the shift is relative to the current position.
		viewWide = (viewWide > 0.1) ? 0f : viewWide;
		float positWide = viewWide / 2f;

		float[] root = new float[9];
		getImageMatrix().getValues(root);

		float yy = root[Matrix.MTRANS_Y];
		float xx = root[Matrix.MTRANS_X];

		this.translate(positWide, (viewHigh) / 2f);
		setImageMatrix(getCombinedMatrix());

	}

	/**
	 * getRelativeScale getter method for relativeScale
	 * 
	 * @return float relative scale
	 */
	public float getRelativeScale() {

		// A value of 1 means the image is exactly at cover scale.
		return getScale() / getCoverScale();

	}

	/**
	 * getScale measure the actual scale from the user matrix
	 * 
	 * @return float the actual scale
	 */
	public float getScale() {
		return getScale(this.userMatrix);
	}

	/**
	 * getCombinedMatrix
	 * 
	 * @return Matrix
	 */
	protected Matrix getCombinedMatrix() {
		// The shared tempMatrix is returned and overwritten on every call, so callers must copy it
		// to keep a value.
		tempMatrix.set(baseMatrix);
		tempMatrix.postConcat(userMatrix);
		return this.tempMatrix;
	}

	/**
	 * onKeyDown starts tracking the back key
	 * 
	 * @return boolean true when the back key is tracked, otherwise the result
	 *         of the superclass
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first back press starts tracking, which onKeyUp needs for isTracking. Repeated
		// back presses return true without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	/**
	 * onKeyUp resets the zoom when the tracked back key is released while
	 * zoomed in
	 * 
	 * @param keyCode
	 *            int
	 * @return boolean true when the zoom was reset, otherwise the result of
	 *         the superclass
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// The back release is consumed only while zoomed above 1.0. The zoom back to 1.0 still
		// passes through zoomTo's limits.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled() && getScale() > 1.0f) {
			this.zoomCentered(1.0f);
			return true;
		} else
			result = super.onKeyUp(keyCode, event);

		return result;
	}
}
