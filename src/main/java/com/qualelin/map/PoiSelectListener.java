/*
 * Shows the bubble for a tapped POI. The POI bubble is hidden and the POI's coordinates become a
 * GeoPoint. A tvFlag below 1 uses the left bubble with only the name; any other value uses the
 * right bubble with name and thumbnail. The chosen bubble keeps the POI as its tag and the other
 * is hidden. The long-press bubble, street view button and monkey button are hidden last.
 */
package com.qualelin.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.PoiCallback;

import java.io.IOException;
import java.io.InputStream;

class PoiSelectListener implements PoiCallback {

	PoiSelectListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiEvent(PoiPoint singlePoi) {
		activity.poiBubble.setVisibility(View.GONE);

		// Degrees become truncated microdegrees, latitude first, so 22.5 gives 22500000.
		com.ellaza.android.maps.GeoPoint tvPoint = new com.ellaza.android.maps.GeoPoint(
				(int) (singlePoi.getLatitude() * 1e6),
				(int) (singlePoi.getLongitude() * 1e6));

		// tvFlag 0 or below takes this branch; 1 or more takes the right-bubble branch.
		if (singlePoi.getTvFlag() < 1) {
			activity.showBubble3Left(tvPoint);

			activity.longPress1Name.setText(singlePoi.getName());
			activity.longPressBubble1.setVisibility(View.VISIBLE);
			activity.longPressBubble2.setVisibility(View.GONE);
			activity.longPressBubble1.setTag(singlePoi);
		} else {
			activity.showBubble3Right(tvPoint);
			activity.longPressBubble2.setTag(singlePoi);
			activity.longPressBubble2.setVisibility(View.VISIBLE);
			activity.longPressBubble1.setVisibility(View.GONE);
			activity.longPress2Name.setText(singlePoi.getName());
			// With no thumbnail URL, longPress2Thumbnail keeps whatever image it had.
			if(singlePoi.getThumbnailUrl()!=null){
					Uri picUri = Uri.parse(singlePoi.getThumbnailUrl());				
					// A cached thumbnail is decoded from the cache stream. If an IOException
					// occurs, the bitmap stays null and the image is cleared.
					if (activity.thumbnailCache.contains(picUri)) {
					
						Bitmap bitmap = null;
						InputStream in = null;
						try {
							in = activity.thumbnailCache.open(picUri);
							bitmap = BitmapFactory
									.decodeStream(in);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// Closing in finally releases the stream even when opening or decoding
							// fails.
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						activity.longPress2Thumbnail.setImageBitmap(bitmap);
					} else {
						// Without a cached copy, the old image is cleared and a prefetch is
						// started, keyed by the URI and tvFlag.
						activity.longPress2Thumbnail.setImageBitmap(null);
						activity.thumbnailCache.prefetchThumbnail(picUri,singlePoi.getTvFlag());
					}
			}
		}
		
		activity.longPressBubble.setVisibility(View.GONE);

		activity.longPressBubble.setVisibility(View.GONE);
		activity.enterStreetViewButton.setVisibility(View.GONE);
		activity.monkeyButton.setVisibility(View.GONE);
	}

	final MapViewActivity activity;
}
