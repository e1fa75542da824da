package com.qualelin.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qualelin.geometry.MapPoint;
import com.ellaza.android.maps.MapView;

class StreetViewHandler extends Handler {

	StreetViewHandler(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		// Message 300 carries a MapPoint in obj. Null means this spot has no street view. A toast
		// is shown and mapController.setCenter gets the monkey button's point if it has one.
		case 300:
			MapPoint mapPoint = (MapPoint) msg.obj;

			if (mapPoint != null) {
				// Degrees become integer microdegrees, truncated toward zero: 30.5 gives 30500000.
				// GeoPoint takes latitude before longitude.
				int longitudeE6 = (int) (mapPoint.getLongitude() * 1e6);
				int latitudeE6 = (int) (mapPoint.getLatitude() * 1e6);
				com.ellaza.android.maps.GeoPoint tvPoint = new com.ellaza.android.maps.GeoPoint(
						latitudeE6, longitudeE6);
				Point screenPoint = activity.projection.toPixels(tvPoint,
						null);
				activity.monkeyLogoButton
						.setBackgroundResource(R.drawable.monkey_small);
				activity.placeMarker(screenPoint);
				activity.showDirectionArrow(tvPoint);
				activity.mapController.setCenter(tvPoint);

				activity.longPressBubble.setVisibility(View.GONE);
				activity.longPressBubble.setTag(tvPoint);

				// Mode 101 offers the enter-street-view button. Any other mode sends the street
				// view straight to the point.
				if (activity.mapMode == 101) {
					activity.enterStreetViewButton.setTag(tvPoint);
					activity.showEnterStreetButton(tvPoint);
					activity.drivingMarker.setVisibility(View.GONE);
				} else {
					activity.enterStreetViewButton.setVisibility(View.GONE);
					activity.streetView.moveTo(mapPoint.getLatitude(), mapPoint.getLongitude());
				}
				activity.mapController.setCenter(tvPoint);
			} else {
				Toast.makeText(activity, "此处没街景", Toast.LENGTH_SHORT)
						.show();
				activity.monkeyButton.setVisibility(View.VISIBLE);
				com.ellaza.android.maps.GeoPoint geopoint = ((MapView.LayoutParams) activity.monkeyButton
						.getLayoutParams()).point;
				if (geopoint != null) {
					activity.mapController.setCenter(geopoint);
				}
			}
			break;
		}
	}

	final MapViewActivity activity;
}
