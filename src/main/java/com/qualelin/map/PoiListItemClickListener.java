/*
 * Handles selection of an entry in a POI list. The chosen point from the search entity fills the
 * bubble address and centers the map, and then one bubble is chosen. A thumbnail URL takes
 * precedence over a recommended picture URL. If the chosen URL is already in the activity's
 * thumbnail cache, its image is decoded into the picture bubble; otherwise a prefetch starts.
 * Points without either URL get the plain POI bubble, and the last-position button is hidden in
 * every case.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.qualelin.map.overlay.PoiListItemListener;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.ellaza.android.maps.GeoPoint;

import java.io.IOException;
import java.io.InputStream;

class PoiListItemClickListener implements PoiListItemListener {

	final MapViewActivity activity;
	private final SearchSaveEntity entity;

	PoiListItemClickListener(MapViewActivity activity,
			SearchSaveEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onIndexSelected(int index) {
		Bitmap bitmap = null;
		// index must lie within the entity's POI list, or get throws IndexOutOfBoundsException.
		PoiPoint point = entity.getPoiPointList().get(index);
		activity.bubbleAddress.setText(point.getAddress());
		GeoPoint point2 = new GeoPoint(
				(int) (1000000D * point.getLatitude()),
				(int) (1000000D * point.getLongitude()));
		activity.mapController.setCenter(point2);

		if (point.getThumbnailUrl() != null) {
			Uri uri = Uri.parse(point.getThumbnailUrl());
			if (activity.thumbnailCache.contains(uri)) {
				// try-with-resources closes the cached stream even when decoding fails. After an
				// IOException the bitmap stays null and the bubble shows no thumbnail.
				try (InputStream in = activity.thumbnailCache.open(uri)) {
					bitmap = BitmapFactory
							.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.showPictureBubble(point2);
				activity.drivingMarker.setVisibility(View.GONE);
				activity.pictureBubble.setTag(point);
				activity.pictureBubble.setVisibility(View.VISIBLE);
				activity.poiBubble.setVisibility(View.GONE);
				activity.pictureName.setText(point.getName());
				activity.pictureThumbnail.setImageBitmap(bitmap);
				activity.pictureBubble.setVisibility(View.VISIBLE);
			} else {
				// On a cache miss only the prefetch starts, and the bubbles and their visibility
				// are left as they were.
				activity.thumbnailCache.prefetchThumbnail(uri, point.getTvFlag());
			}
		} else if (point.getRecommendPicUrl() != null) {
			// Handled the same way as the thumbnail branch, reached only when the thumbnail URL is
			// null.
			Uri uri = Uri.parse(point.getRecommendPicUrl());
			if (activity.thumbnailCache.contains(uri)) {
				try (InputStream in = activity.thumbnailCache.open(uri)) {
					bitmap = BitmapFactory
							.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.showPictureBubble(point2);
				activity.drivingMarker.setVisibility(View.GONE);
				activity.pictureBubble.setTag(point);
				activity.pictureBubble.setVisibility(View.VISIBLE);
				activity.poiBubble.setVisibility(View.GONE);
				activity.pictureName.setText(point.getName());
				activity.pictureThumbnail.setImageBitmap(bitmap);
				activity.pictureBubble.setVisibility(View.VISIBLE);
			} else {
				activity.thumbnailCache.prefetchThumbnail(uri, point.getTvFlag());
			}
		} else {
			// Without any picture URL, the plain bubble shows the POI name. bubbleThumbnail becomes
			// INVISIBLE, so it keeps its layout space.
			activity.showLongPressBubble(point2);
			activity.drivingMarker.setVisibility(View.GONE);
			activity.poiBubble.setTag(point);
			activity.poiBubble.setVisibility(View.VISIBLE);
			activity.pictureBubble.setVisibility(View.GONE);
			activity.bubbleName.setText(point.getName());
			activity.bubbleThumbnail.setVisibility(View.INVISIBLE);
		}
		activity.lastPositionButton.setVisibility(View.GONE);
	}
}
