package com.qualelin.map;

import android.os.Message;

import com.qualelin.geometry.MapPoint;

/**
 * getLocationAt runs off the UI thread. Its result reaches uiHandler as message what 0x12C, with the
 * point in obj.
 */
class ReverseGeocodeThread extends Thread {

	final MapViewActivity activity;
	private final double longitude;
	private final double latitude;
	private final double altitude;

	ReverseGeocodeThread(MapViewActivity activity, double longitude, double latitude, double altitude) {
		this.activity = activity;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
	}

	public void run() {
		MapPoint point = activity.streetView.getLocationAt(latitude, longitude, altitude);
		Message message = Message.obtain();
		message.what = 0x12C;
		message.obj = point;
		activity.uiHandler.sendMessage(message);
	}
}
