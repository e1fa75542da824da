/*
 * Handles selection of a step on a drawn route. It switches the controls to step navigation and
 * shows or hides prev and next by index. For every point except the last, it stores the selection,
 * shows the guide text and moves to the point. In map mode 0x65 it centers the map and anchors the
 * cross bubble there with the point's cached thumbnail; in any other mode it moves the monkey
 * marker and the street view. decodeCached is the shared reader for one cached image.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.qualelin.map.overlay.RoutePointSelectListener;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;

import java.io.IOException;
import java.io.InputStream;

class RoutePointSelectHandler implements RoutePointSelectListener {

	final MapViewActivity activity;
	private final RouteEntity entity;

	RoutePointSelectHandler(MapViewActivity activity, RouteEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onIndexSelected(int index) {
		// The start and end bubbles and the driving and bus buttons give way to the location text
		// and the step buttons.
		activity.startBubble.setVisibility(View.GONE);
		activity.endBubble.setVisibility(View.GONE);
		activity.selfDrivingButton.setVisibility(View.GONE);
		activity.locationText.setVisibility(View.VISIBLE);
		activity.busButton.setVisibility(View.GONE);
		// The buttons and the last-point test use the route stored on routeIndicateLayout. The layout
		// check further down uses the route passed to the constructor.
		RouteEntity tag = (RouteEntity) activity.routeIndicateLayout.getTag();
		activity.prevButton.setVisibility(View.VISIBLE);
		activity.rightLine.setVisibility(View.VISIBLE);
		activity.nextButton.setVisibility(View.VISIBLE);
		activity.leftLine.setVisibility(View.VISIBLE);

		// With n points, index n-2 hides next and index 0 hides prev. For n = 2, index 0 matches
		// both tests, so both buttons are hidden.
		if (index == (tag.getRoutePointList().size() - 2)) {
			activity.nextButton.setVisibility(View.GONE);
			activity.leftLine.setVisibility(View.GONE);
		}
		if (index == 0) {
			activity.prevButton.setVisibility(View.GONE);
			activity.rightLine.setVisibility(View.GONE);
		}

		// The last point is the destination and has no step of its own
		if (index != tag.getRoutePointList().size() - 1) {
			// The selection is stored on the tagged route, not on the constructor's entity.
			tag.setSelIndex(index);
			RoutePoint point = tag.getRoutePointList().get(index);
			activity.guideText.setText(point.getGuide());

			if (activity.mapMode == 0x65) {
				GeoPoint point2 = new GeoPoint(
						(int) (1000000D * point.getLatitude()),
						(int) (1000000D * point.getLongitude()));
				activity.showCrossBubble(point2);
				activity.mapController.setCenter(point2);

				if (point.getThumbnailUrl() != null) {
					Uri uri = Uri.parse(point.getThumbnailUrl());
					Bitmap bitmap = null;
					// On a cache miss nothing is prefetched, and the cross bubble keeps its
					// earlier image and tag.
					if (activity.thumbnailCache.contains(uri)) {
						try {
							bitmap = decodeCached(uri);
						} catch (IOException e) {
							e.printStackTrace();
						}
						activity.crossThumbnail.setImageBitmap(bitmap);
						activity.crossBubble.setTag(point);
						activity.crossBubble.setVisibility(View.VISIBLE);
					}
				} else {
					activity.crossBubble.setVisibility(View.INVISIBLE);
				}
			} else if (activity.mapMode != 0x65) {
				GeoPoint point3 = new GeoPoint(
						(int) (1000000D * point.getLatitude()),
						(int) (1000000D * point.getLongitude()));
				activity.showMonkeyAt(point3);
				activity.streetView.moveTo(point.getLatitude(),
						point.getLongitude());
			}
			// Runs in every mode, so the overlay highlights the same step the controls show.
			activity.activeOverlay.setSelectedIndex(index);

			if (activity.mapMode == 0x65) {
				MapView.LayoutParams params = (MapView.LayoutParams) activity.crossBubble
						.getLayoutParams();
				params.point = new GeoPoint(
						(int) (1000000D * point.getLatitude()),
						(int) (1000000D * point.getLongitude()));
				// Middle steps get a y offset of -5. Index 0, or the last index of the
				// constructor's route, gets -35 with x reset to 0.
				params.y = -5;
				if (index == 0 || index == entity.getRoutePointList().size() - 1) {
					params.y = -35;
					params.x = 0;
				}

				// The bubble's own params object is edited in place, then handed back so the map
				// view repositions the bubble at the new anchor.
				activity.mapView.updateViewLayout(activity.crossBubble,
						params);
				activity.crossBubble.setVisibility(View.VISIBLE);
				if (point.getThumbnailUrl() != null) {
					Uri uri = Uri.parse(point.getThumbnailUrl());
					Bitmap bitmap = null;
					if (activity.thumbnailCache.contains(uri)) {
						try {
							bitmap = decodeCached(uri);
						} catch (IOException e) {
							e.printStackTrace();
						}
						activity.crossThumbnail.setImageBitmap(bitmap);
						activity.crossBubble.setTag(point);
						activity.crossBubble.setVisibility(View.VISIBLE);
					}
				} else {
					activity.crossBubble.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Opens the cached image and decodes it, and finally closes the stream even if decoding
	 * throws. An IOException from open propagates to the caller, which prints it and keeps bitmap
	 * null.
	 */
	private Bitmap decodeCached(Uri uri) throws IOException {
		InputStream in = activity.thumbnailCache.open(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
