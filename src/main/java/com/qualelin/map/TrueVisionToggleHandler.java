/*
 * When the gallery signals it is ready, map mode 0x66 toggles the street view controls by whether
 * delStreetViewButton is showing. Map mode 0x67 simulates a tap on switchToEagleButton. Any other
 * mode does nothing.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.truevision.GalleryScrollListener;

class TrueVisionToggleHandler implements GalleryScrollListener {

	final MapViewActivity activity;

	TrueVisionToggleHandler(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReady() {
		if (activity.mapMode == 0x66) {
			// isShown is true only when the view and all its ancestors are visible, so a hidden
			// parent also leads to the show branch.
			if (activity.delStreetViewButton.isShown()) {
				activity.delStreetViewButton.setVisibility(View.GONE);
				activity.followToggle.setVisibility(View.GONE);
				activity.followToggle2.setVisibility(View.GONE);
				activity.shareButton.setVisibility(View.GONE);
				activity.mapContainerLayout
						.setVisibility(View.GONE);
			} else {
				activity.delStreetViewButton
						.setVisibility(View.VISIBLE);
				if (activity.mapMode == 0x65) {
					activity.followToggle
							.setVisibility(View.VISIBLE);
				}
				activity.shareButton.setVisibility(View.VISIBLE);
				activity.mapContainerLayout
						.setVisibility(View.VISIBLE);
			}
		} else if (activity.mapMode == 0x67) {
			activity.switchToEagleButton.performClick();
		}
	}
}
