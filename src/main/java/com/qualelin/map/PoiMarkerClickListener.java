/*
 * Handles an action on a POI marker. The point's name is written into AppState.currentLocation,
 * which must already exist. The bubble depends on the point's tvFlag: below 1 the plain POI bubble
 * is used, otherwise the picture bubble. The picture bubble gets a thumbnail decoded from the
 * activity cache, or is cleared while a prefetch starts. actionType is not read, and both bubbles
 * show the same fixed label instead of the point's name.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.db.AppState;
import com.qualelin.map.location.PoiActionCallback;
import com.ellaza.android.maps.GeoPoint;

import java.io.IOException;
import java.io.InputStream;

class PoiMarkerClickListener implements PoiActionCallback {

	final MapViewActivity activity;

	PoiMarkerClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiAction(PoiPoint point, int actionType) {
		Bitmap bitmap = null;
		// Integer microdegrees, so 31.2304 becomes 31230400.
		GeoPoint point2 = new GeoPoint((int) (1000000D * point
				.getLatitude()), (int) (1000000D * point.getLongitude()));

		if (point.getTvFlag() < 1) {
			AppState.currentLocation.setName(point.getName());
			activity.showBubble1(point2);
			activity.bubbleName.setText("我的位置");
			activity.poiBubble.setVisibility(View.VISIBLE);
			activity.pictureBubble.setVisibility(View.GONE);
			activity.poiBubble.setTag(point);
		} else {
			AppState.currentLocation.setName(point.getName());
			activity.showBubble4(point2);
			activity.pictureBubble.setTag(point);
			activity.pictureBubble.setVisibility(View.VISIBLE);
			activity.poiBubble.setVisibility(View.GONE);
			activity.pictureName.setText("我的位置");

			if (point.getThumbnailUrl() != null) {
				Uri uri = Uri.parse(point.getThumbnailUrl());
				if (activity.thumbnailCache.contains(uri)) {
					// The stream is closed in finally, so a decode failure still releases it;
					// close errors are only printed.
					InputStream in = null;
					try {
						in = activity.thumbnailCache.open(uri);
						bitmap = BitmapFactory
								.decodeStream(in);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					activity.pictureThumbnail.setImageBitmap(bitmap);
				} else {
					// Clearing the image keeps a previous point's thumbnail from showing while
					// this one is fetched.
					activity.pictureThumbnail.setImageBitmap(null);
					activity.thumbnailCache
							.prefetchThumbnail(uri, point.getTvFlag());
				}
			}
		}
	}
}
