package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay of the user's location, fed by a LocationListener source: a dot at the last fix once
 * enableMyLocation() was called, and a compass needle once enableCompass() was called and the
 * device has an orientation sensor. A tap on the dot calls dispatchTap().
 */
public class MyLocationOverlay extends Overlay implements LocationListener, SensorEventListener {
	private final Context context;
	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Runnable> firstFix = new ArrayList<Runnable>();
	private Location lastFix;
	private boolean myLocationEnabled;
	private boolean compassEnabled;
	private float azimuth = Float.NaN;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		mapView.postInvalidate();
		return true;
	}

	/**
	 * Returns false when the device has no orientation sensor.
	 */
	public boolean enableCompass() {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		compassEnabled = sensor != null && sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		return compassEnabled;
	}

	/**
	 * Stops the orientation updates started by enableCompass().
	 */
	public void disableCompass() {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensors.unregisterListener(this);
		compassEnabled = false;
		mapView.postInvalidate();
	}

	/**
	 * The last fix, or null before the first.
	 */
	public Location getMyLocation() {
		return lastFix;
	}

	/**
	 * Centres the map on the last fix.
	 */
	public void moveToLocation() {
		if (lastFix != null)
			mapView.getController().setCenter(pointOf(lastFix));
	}

	/**
	 * Runs the runnable on the first fix, or now if there is one.
	 */
	public synchronized boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null)
			runnable.run();
		else
			firstFix.add(runnable);
		return true;
	}

	/**
	 * The dot was tapped; true if handled.
	 */
	protected boolean dispatchTap() {
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		List<Runnable> runnables;
		synchronized (this) {
			lastFix = location;
			runnables = new ArrayList<Runnable>(firstFix);
			firstFix.clear();
		}
		for (Runnable runnable : runnables)
			runnable.run();
		mapView.postInvalidate();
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

	@Override
	public void onSensorChanged(SensorEvent event) {
		azimuth = event.values[0];
		mapView.postInvalidate();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private static GeoPoint pointOf(Location location) {
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;
		Location fix = lastFix;
		if (myLocationEnabled && fix != null)
			drawMyLocation(canvas, mapView, fix, pointOf(fix), fix.getTime());
		if (compassEnabled && !Float.isNaN(azimuth)) {
			float density = mapView.getResources().getDisplayMetrics().density;
			float radius = 16 * density;
			canvas.save();
			canvas.translate(radius + 8 * density, radius + 8 * density);
			canvas.rotate(-azimuth);
			paint.setColor(0xCCFFFFFF);
			canvas.drawCircle(0, 0, radius, paint);
			paint.setColor(0xFFD32F2F);
			canvas.drawRect(-2 * density, -radius, 2 * density, 0, paint);
			paint.setColor(0xFF616161);
			canvas.drawRect(-2 * density, 0, 2 * density, radius, paint);
			canvas.restore();
		}
	}

	/**
	 * Draws the dot at the point.
	 */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint point, long time) {
		Point at = mapView.getProjection().toPixels(point, null);
		float density = mapView.getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(at.x, at.y, 9 * density, paint);
		paint.setColor(0xFF1E88E5);
		canvas.drawCircle(at.x, at.y, 6 * density, paint);
	}

	@Override
	public boolean onTap(GeoPoint tap, MapView mapView) {
		Location fix = lastFix;
		if (fix == null)
			return false;
		Point at = mapView.getProjection().toPixels(tap, null);
		Point dot = mapView.getProjection().toPixels(pointOf(fix), null);
		int radius = (int) (16 * mapView.getResources().getDisplayMetrics().density);
		return Math.abs(at.x - dot.x) <= radius && Math.abs(at.y - dot.y) <= radius && dispatchTap();
	}
}
