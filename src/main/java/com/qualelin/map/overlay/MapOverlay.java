/*
 * Draws the device location on the map and turns touch gestures into numbered map events for a
 * PickMapCallback. Touches reach onTouchEvent. In pointer mode it reports single-finger presses
 * itself; otherwise a GestureDetector routes them to the listener methods, of which only
 * onLongPress and onSingleTapUp act. The constructor hands a RefreshRunnable to runOnFirstFix, and
 * when that runs it messages RefreshHandler, which calls refreshListener.onRefresh. Taps handled
 * by dispatchTap notify the ResetLocationListener first.
 */
package com.qualelin.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qualelin.map.db.AppState;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.Projection;
import com.ellaza.android.maps.MyLocationOverlay;

public class MapOverlay extends MyLocationOverlay implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	private boolean pointerMode = false;
	/**
	 * Created without a looper argument, so it binds to the thread that constructs the overlay and
	 * onRefresh runs there.
	 */
	private Handler refreshHandler = new RefreshHandler(this);
	private PickMapCallback eventListener;
	private GestureDetector gestureDetector = null;
	OnRefreshListener refreshListener;
	private ResetLocationListener moveListener;
	private Projection projection;

	public MapOverlay(Context context, MapView mapView) {
		super(context, mapView);
		gestureDetector = new GestureDetector(this);
		projection = mapView.getProjection();
		runOnFirstFix(new RefreshRunnable(this, refreshHandler));
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location location, GeoPoint point, long time) {
		// A stored AppState location overrides the point supplied by the caller; degrees become
		// integer microdegrees, e.g. latitude 31.5 gives 31500000, truncated toward zero.
		if (AppState.currentLocation != null) {
			double lat = AppState.currentLocation.getLatitude() * 1E6;
			double lng = AppState.currentLocation.getLongitude() * 1E6;
			GeoPoint geopoint = new GeoPoint((int) lat, (int) lng);
			super.drawMyLocation(canvas, mapView, location, geopoint, time);
		} else {
			super.drawMyLocation(canvas, mapView, location, point, time);
		}

	}




	public void setRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setEventListener(PickMapCallback callback) {
		eventListener = callback;
	}

	public void setMoveListener(ResetLocationListener listener) {
		this.moveListener = listener;
	}

	public void setPointerMode(boolean flag) {
		pointerMode = flag;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// Event 10 carries the pressed pixel converted to a GeoPoint through the projection kept
		// since construction.
		GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
		if (eventListener != null) {
			eventListener.onMapEvent(10, p);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	// 手指抬起
	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		// Event 11 carries no point; returning false leaves the tap unconsumed.
		if (eventListener != null)
			eventListener.onMapEvent(11, null);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev, MapView mapView) {
		switch (ev.getAction()) {

			default:
				// In pointer mode the detector is bypassed: a one-finger ACTION_DOWN sends event
				// 12, every one-finger event is consumed by returning true, and multi-finger
				// events return false.
				if (pointerMode) {
					if (ev.getPointerCount() == 1) {
						switch (ev.getAction()) {
							case MotionEvent.ACTION_DOWN:
								if (eventListener != null)
									eventListener.onMapEvent(12, null);
								break;
						}
					} else {
						return false;
					}
					break;
				} else {
					return gestureDetector.onTouchEvent(ev);
				}
		}
		return true;
	}

	/*
	 * 通知移动监听器
	 */
	@Override
	protected boolean dispatchTap() {
		if (moveListener != null)
			moveListener.onMove();
		return super.dispatchTap();
	}

	@Override
	public synchronized void onLocationChanged(Location location) {
		super.onLocationChanged(location);
	}

}
