/*
 * Rotates the direction arrow image to follow the device heading, but only while mapMode is 102 or
 * 103. In any other mode a heading change does nothing.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.qualelin.truevision.HeadingListener;

class CompassRotationListener implements HeadingListener {

	@Override
	public void onHeadingChanged(float f) {
		if (activity.mapMode == 102
				|| activity.mapMode == 103) {
			Bitmap bmp = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.angle);
			Matrix matrix = new Matrix();

			// The angle is the sensor heading plus the street view heading, with the pivot at (53,
			// 53). The resource is decoded and rotated again on every call.
			matrix.setRotate((float) (f + activity.streetView.getHeading()), 53, 53);
			Bitmap streetrotateBmp = Bitmap.createBitmap(bmp, 0, 0,
					bmp.getWidth(), bmp.getHeight(), matrix, true);
			activity.directionArrow.setImageBitmap(streetrotateBmp);
		}
	}

	CompassRotationListener(MapViewActivity activity) {
		this.activity = activity;
	}

	final MapViewActivity activity;
}
