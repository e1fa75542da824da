/*
 * Applies a place lookup's tvFlag and thumbnail URL to AppState.currentLocation, but only when the
 * reported coordinates match it.
 */
package com.qualelin.map;

import com.qualelin.map.db.AppState;
import com.qualelin.map.location.PlaceCallback;

class ThumbnailUpdateListener implements PlaceCallback {

	final MapViewActivity activity;

	ThumbnailUpdateListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaceResult(int tvFlag, String thumbnailUrl, double longitude, double latitude) {
		// Only apply the result if it belongs to the current location
		if (Math.abs(longitude - AppState.currentLocation.getLongitude()) < 0.0001
				&& Math.abs(latitude - AppState.currentLocation.getLatitude()) < 0.0001) {
			AppState.currentLocation.setTvFlag(tvFlag);
			AppState.currentLocation.setThumbnailUrl(thumbnailUrl);
		}
	}
}
