package com.ellaza.android.c;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Location client over the platform's LocationManager. Every fix it hands on carries the extras
 * "address" and "city", looked up with the platform's Geocoder, or empty when it finds none.
 */
public class LocationClient implements LocationListener {
	private static final long MIN_TIME = 5000L;
	private static final float MIN_DISTANCE = 10F;
	private final Context context;
	private final LocationManager locationManager;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	/** One lookup at a time, so the fixes are handed on in the order they came. */
	private final ExecutorService lookups = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public LocationClient(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void addListener(LocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Starts updates from every provider but the passive one, on the calling thread's looper.
	 */
	public void start() {
		for (String provider : locationManager.getAllProviders())
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
				locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
	}

	/**
	 * Stops the updates started by start().
	 */
	public void stop() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		final Bundle extras = location.getExtras() != null ? location.getExtras() : new Bundle();
		if (extras.getString("address") == null || extras.getString("city") == null) {
			// The Geocoder blocks on the network, so the lookup runs off this thread and the filled
			// fix comes back to this looper.
			final Handler handler = new Handler();
			lookups.execute(new Runnable() {
				@Override
				public void run() {
					Address address = lookUp(location);
					String line = address != null && address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
					String city = address != null ? address.getLocality() : null;
					if (extras.getString("address") == null)
						extras.putString("address", line != null ? line : "");
					if (extras.getString("city") == null)
						extras.putString("city", city != null ? city : "");
					location.setExtras(extras);
					handler.post(new Runnable() {
						@Override
						public void run() {
							onLocationChanged(location);
						}
					});
				}
			});
			return;
		}
		for (LocationListener listener : new ArrayList<LocationListener>(listeners))
			listener.onLocationChanged(location);
	}

	private Address lookUp(Location location) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty())
				return found.get(0);
		} catch (Exception e) {
		}
		return null;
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
