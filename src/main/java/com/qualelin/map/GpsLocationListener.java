/*
 * Handles each location fix. The fix is forwarded to the search manager, and a POI map refresh is
 * requested when the position moved or time has passed. The fix is then copied into
 * AppState.currentLocation, and the map or street view follows it according to the two follow
 * toggles. lastLocation and lastClickTime live on the activity, so each fix is compared with the
 * one before it. The provider status callbacks do nothing.
 */
package com.qualelin.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.db.AppState;
import com.ellaza.android.maps.GeoPoint;

class GpsLocationListener implements LocationListener {

	final MapViewActivity activity;

	GpsLocationListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			com.qualelin.truevision.GeoPoint point = new com.qualelin.truevision.GeoPoint();
			point.setLongitude((location.getLongitude()));
			point.setLatitude((location.getLatitude()));
			activity.searchManager.sendPoint(point, 0x1F6);
			// Scaling by 1e6 and truncating gives the integer microdegrees the map GeoPoint takes,
			// so 116.397 becomes 116397000.
			double latitude = location.getLatitude() * 1000000D;
			double longitude = location.getLongitude() * 1000000D;
			GeoPoint point2 = new GeoPoint((int) latitude, (int) longitude);
			if (activity.lastLocation != null) {
				// Refresh when the position moved noticeably or the last refresh is stale
				if (!(Math.abs(location.getLongitude()
						- activity.lastLocation.getLongitude()) < 0.0005)
						|| !(Math.abs(location.getLatitude()
								- activity.lastLocation.getLatitude()) < 0.0005)) {
					activity.searchManager.requestPoiMap(point2);
				}
				// 180000 ms is three minutes, and this method resets lastClickTime on every fix,
				// so this test passes only after a gap of over three minutes between fixes.
				if (System.currentTimeMillis() - activity.lastClickTime > 180000L) {
					activity.searchManager.requestPoiMap(point2);
				}
			} else {
				// The first fix has nothing to compare against, so it always requests a refresh.
				activity.lastLocation = location;
				activity.searchManager.requestPoiMap(point2);
			}
			activity.lastLocation = location;

			activity.lastClickTime = System.currentTimeMillis();
			// The location name comes from the overlay's own location extras, not from the
			// incoming fix.
			AppState.myLocationName = activity.locationOverlay
					.getMyLocation().getExtras().getString("address");

			if (AppState.currentLocation == null) {
				AppState.currentLocation = new PoiPoint();
			}
			AppState.currentLocation.setLongitude(activity.lastLocation.getLongitude());
			AppState.currentLocation.setLatitude(activity.lastLocation.getLatitude());
			// City and address are read from the fix's extras bundle under the keys "city" and
			// "address".
			AppState.currentLocation.setCity(activity.lastLocation.getExtras().getString("city"));
			AppState.currentLocation.setAddress(activity.lastLocation.getExtras().getString("address"));
			AppState.currentLocation.setIsMyLocation(true);
			// The driving marker is hidden first and shown again only for navigation types 0xCA
			// and 0xC9.
			activity.drivingMarker.setVisibility(View.GONE);
			if (activity.navigationType == 0xCA || activity.navigationType == 0xC9) {
				activity.drivingMarker.setVisibility(View.VISIBLE);
			}
			if (activity.followToggle.isChecked()) {
				activity.mapController.setCenter(point2);
				activity.showBubble1(point2);
			}
			if (activity.followToggle2.isChecked()) {
				// The look-ahead applies only when the converted speed is above 70.
				float distance = activity.toKmPerHour(activity.lastLocation.getSpeed());
				// At higher speed look slightly ahead along the bearing
				if (distance > 70.0F) {
					// Trace: bearing 0 gives radian π/2, with sin 1 and cos 0, so the view moves
					// 0.0008 degrees north. Bearing 90 gives π, with sin 0 and cos -1, so
					// longitude grows by 0.0008 and the view moves east.
					double radian = (90.0F + activity.lastLocation.getBearing()) / 180.0F * 3.141592653589793;
					double xx = Math.sin(radian);
					double deltaLatitude = 0.0008D * xx;
					radian = (90.0F + activity.lastLocation.getBearing()) / 180.0F * 3.141592653589793;
					double yy = Math.cos(radian);
					double deltaLongitude = -0.0008D * yy;
					activity.streetView
							.moveTo(deltaLatitude + activity.lastLocation.getLatitude(),
									deltaLongitude + activity.lastLocation.getLongitude());
				} else {
					activity.streetView.moveTo(activity.lastLocation
							.getLatitude(), activity.lastLocation.getLongitude());
				}
				activity.showBubble1(point2);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
