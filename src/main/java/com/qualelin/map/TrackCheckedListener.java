/*
 * Reacts to a compound button on the map activity by anchoring the monkey button at the map center
 * and asking for the address there, or by hiding buttons.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.CompoundButton;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapView;

class TrackCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final MapViewActivity activity;

	TrackCheckedListener(MapViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checking starts a lookup at the map's current point. Unchecking hides the monkey button,
	 * enter-street-view button and last-position button.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			MapView.LayoutParams params = (MapView.LayoutParams) activity.monkeyButton
					.getLayoutParams();
			GeoPoint point = activity.mapView.getMapCenter();

			// The monkey button's own params are edited in place: anchored at the center, with x
			// set to 0 and y set to monkeyPadding.
			params.point = point;
			params.y = activity.monkeyPadding;
			params.x = 0;
			// The span is converted from microdegrees to degrees, so a span of 20000 gives 0.02.
			// It is passed as the third argument after the center's longitude and latitude.
			double longitude = activity.mapView.getLongitudeSpan() / 1000000D;
			activity.requestAddress(
					activity.mapView.getMapCenter().getLongitudeE6()
							/ 1000000D,
					activity.mapView.getMapCenter().getLatitudeE6()
							/ 1000000D, longitude);
	
		} else {
			activity.monkeyButton.setVisibility(View.GONE);
			activity.enterStreetViewButton.setVisibility(View.GONE);
			activity.lastPositionButton.setVisibility(View.GONE);
		}
	}
}
