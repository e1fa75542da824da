/*
 * Keeps the map in step with the street view. Each new street view position becomes a GeoPoint
 * that is stored as the tag of the long-press bubble and the street view button. The point also
 * moves the direction arrow and centers the map, and the drawer is closed. In mode 102 or 103 the
 * arrow is also rotated to the street view heading and the monkey marker is moved to the point.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.qualelin.truevision.PositionListener;

class MapLocationListener implements PositionListener {

	MapLocationListener(MapViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * 街景位置变化事件，地图跟随移动到对应的点
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	@Override
	public void onPositionChanged(double latitude, double longitude) {
		// Degrees become truncated integer microdegrees, latitude first, so 39.9 gives 39900000.
		com.ellaza.android.maps.GeoPoint tvPoint = new com.ellaza.android.maps.GeoPoint(
				(int) (latitude * 1e6), (int) (longitude * 1e6));

		activity.longPressBubble.setTag(tvPoint);
		activity.enterStreetViewButton.setTag(tvPoint);
		activity.showDirectionArrow(tvPoint);
		activity.mapController.setCenter(tvPoint);

		activity.slidingDrawer.close();

		if (activity.mapMode == 102
				|| activity.mapMode == 103) {

			Bitmap bmp = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.angle);
			Matrix matrix = new Matrix();
			// Unlike CompassRotationListener, this uses postRotate about the origin and leaves out
			// the device heading.
			matrix.postRotate((float) activity.streetView.getHeading());
			Bitmap streetrotateBmp = Bitmap.createBitmap(bmp, 0, 0,
					bmp.getWidth(), bmp.getHeight(), matrix, true);
			activity.directionArrow.setImageBitmap(streetrotateBmp);
			activity.showMonkeyAt(tvPoint);

		}
	}

	final MapViewActivity activity;
}
