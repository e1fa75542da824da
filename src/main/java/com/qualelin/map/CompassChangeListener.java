/*
 * Reacts to the street view panel's visibility flag. When the flag is true during navigation types
 * 0xC9 or 0xCA, it switches to the map view layout. When it is false in map modes 0x66 or 0x67, it
 * turns the direction arrow to the street view heading and moves the arrow, the monkey marker and
 * the map center to the street view location. It then restores the normal layout during those
 * navigation types.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.qualelin.geometry.MapPoint;
import com.qualelin.truevision.OrientationListener;
import com.ellaza.android.maps.GeoPoint;

class CompassChangeListener implements OrientationListener {

	final MapViewActivity activity;

	CompassChangeListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVisibilityChanged(boolean flag) {
		if (flag) {
			if (activity.navigationType == 0xC9 || activity.navigationType == 0xCA) {
				activity.showMapViewLayout();
			}
		} else {
			if (activity.mapMode == 0x66 || activity.mapMode == 0x67) {
				// Rotate the compass arrow to the street view heading
				Bitmap bitmap = BitmapFactory
						.decodeResource(activity.getResources(),
								R.drawable.angle);
				Matrix matrix = new Matrix();
				// postRotate takes degrees, and createBitmap with filtering on builds a new
				// smoothed bitmap sized to hold the rotated arrow.
				matrix.postRotate((float) activity.streetView.getHeading());
				Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				activity.directionArrow.setImageBitmap(bitmap2);
				MapPoint point = activity.streetView.getCurrentLocation();
				// Degrees become integer microdegrees, so latitude 39.9 gives 39900000.
				GeoPoint point2 = new GeoPoint(
						(int) (1000000D * point.getLatitude()),
						(int) (1000000D * point.getLongitude()));
				activity.showDirectionArrow(point2);
				activity.showMonkeyAt(point2);
				activity.mapController.setCenter(point2);
			}

			if (activity.navigationType == 0xC9 || activity.navigationType == 0xCA) {
				activity.showNormalMapLayout();
			}
		}
	}
}
