package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.qualelin.map.listener.PoiListItemListener;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.ellaza.android.maps.GeoPoint;

import java.io.IOException;

/**
 * Handles a click on a row of the saved search result list, addressing the POI by the clicked
 * index.
 */
class PoiListItemClickListener implements PoiListItemListener {

	final MapViewActivity activity;
	private final SearchSaveEntity entity;

	PoiListItemClickListener(MapViewActivity activity,
			SearchSaveEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	/**
	 * Picks a bubble from a cached thumbnail URL first, then a cached recommended picture URL,
	 * else the plain bubble. The info panel is always hidden at the end.
	 */
	@Override
	public void onPoiItemClicked(int index) {
		Bitmap bitmap = null;
		// index must lie within the saved POI list, otherwise get throws.
		PoiPoint point = entity.getPoiPointList().get(index);
		activity.addressText.setText(point.getAddress());
		GeoPoint point2 = new GeoPoint(
				(int) (1000000D * point.getLatitude()),
				(int) (1000000D * point.getLongitude()));
		activity.mapController.a(point2);

		// The recommended picture is consulted only when the thumbnail URL is null.
		if (point.getThumbnailUrl() != null) {
			Uri uri = Uri.parse(point.getThumbnailUrl());
			if (activity.imageLoader.isCached(uri)) {
				try {
					bitmap = BitmapFactory
							.decodeStream(activity.imageLoader.openCached(uri));
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.showThumbBubble(point2);
				activity.pinView.setVisibility(View.GONE);
				activity.thumbBubble.setTag(point);
				activity.thumbBubble.setVisibility(View.VISIBLE);
				activity.myLocationBubble.setVisibility(View.GONE);
				activity.thumbName.setText(point.getName());
				activity.thumbImage.setImageBitmap(bitmap);
				activity.thumbBubble.setVisibility(View.VISIBLE);
			} else {
				// When the image is not cached, only a load is requested and no bubble is shown
				// for this click.
				activity.imageLoader.load(uri, point.getTvFlag());
			}
		} else if (point.getRecommendPicUrl() != null) {
			Uri uri = Uri.parse(point.getRecommendPicUrl());
			if (activity.imageLoader.isCached(uri)) {
				try {
					bitmap = BitmapFactory
							.decodeStream(activity.imageLoader.openCached(uri));
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.showThumbBubble(point2);
				activity.pinView.setVisibility(View.GONE);
				activity.thumbBubble.setTag(point);
				activity.thumbBubble.setVisibility(View.VISIBLE);
				activity.myLocationBubble.setVisibility(View.GONE);
				activity.thumbName.setText(point.getName());
				activity.thumbImage.setImageBitmap(bitmap);
				activity.thumbBubble.setVisibility(View.VISIBLE);
			} else {
				activity.imageLoader.load(uri, point.getTvFlag());
			}
		} else {
			// Without any picture URL, the plain bubble shows the POI name. noPicView becomes
			// INVISIBLE, so it keeps its layout space.
			activity.showLongPressBubble(point2);
			activity.pinView.setVisibility(View.GONE);
			activity.myLocationBubble.setTag(point);
			activity.myLocationBubble.setVisibility(View.VISIBLE);
			activity.thumbBubble.setVisibility(View.GONE);
			activity.bubbleTitle.setText(point.getName());
			activity.noPicView.setVisibility(View.INVISIBLE);
		}
		activity.poiInfoPanel.setVisibility(View.GONE);
	}
}
