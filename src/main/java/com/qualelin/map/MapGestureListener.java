/*
 * Drives the drag of the monkey marker. FINGER_DOWN stops map panning, records the start position
 * and hides the drawer and direction arrow. onFingerDown then shows the anchored button and
 * centers on it. FINGER_UP turns the drop pixel into selectedPoint, resets the logo to its small
 * icon, hides it, and requests an address around the point within a radius that depends on the
 * zoom.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.qualelin.map.overlay.RouteOverlay;
import com.qualelin.map.widget.FingerState;
import com.qualelin.map.widget.GestureListener;
import com.ellaza.android.maps.MapView;

/**
 * Drags the monkey marker. On down it is picked up, near the container edges mapController.scrollBy gets
 * a 10-unit step toward that edge, and on up the map moves to the drop point.
 */
class MapGestureListener implements GestureListener {

	MapGestureListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFingerDown(float x, float y) {
		com.ellaza.android.maps.GeoPoint geopoint = ((MapView.LayoutParams) activity.monkeyButton
				.getLayoutParams()).point;

		// The logo is hidden and monkeyButton is shown at the marker's current point. The map then
		// centers there, so the drag starts from a fixed reference.
		activity.monkeyLogoButton.setVisibility(View.GONE);

		activity.showMonkeyAt(geopoint);
		activity.monkeyButton.setVisibility(View.VISIBLE);
		activity.mapController.setCenter(geopoint);
	}

	@Override
	public void onFingerMove(float touchStartX, float touchStartY) {
		// The edges are tested in the order top, bottom, left, right, and only the first match
		// scrolls, so one move pans along one axis. The top band is widened by bubbleOffset plus
		// bubbleStep. For example, with top 100, bubbleOffset 40 and bubbleStep 20, a y of 150
		// scrolls up by 10. The bottom threshold lies 10 below getBottom().
		if (touchStartY < (activity.mapContainerLayout.getTop()
				+ activity.bubbleOffset + activity.bubbleStep)) {
			activity.mapController.scrollBy(0, -10);
		} else if (touchStartY > (activity.mapContainerLayout.getBottom() + 10)) {
			activity.mapController.scrollBy(0, 10);
		} else if (touchStartX < (activity.mapContainerLayout.getLeft() + 10)) {
			activity.mapController.scrollBy(-10, 0);
		} else if (touchStartX > (activity.mapContainerLayout.getRight() - 10)) {
			activity.mapController.scrollBy(10, 0);
		}
	}

	@Override
	public void onStateChanged(FingerState state, float x, float y) {
		if (state.equals(FingerState.FINGER_DOWN)) {

			// Stopping any ongoing pan first keeps the map still while the marker is picked up.
			activity.mapView.stopPanning();
			this.startX = x;
			this.startY = y;

			activity.slidingDrawer.setVisibility(View.GONE);
			activity.directionArrow.setVisibility(View.GONE);

		} else if (state.equals(FingerState.FINGER_MOVE)) {

		} else if (state.equals(FingerState.FINGER_UP)) {

			// The RouteOverlay check must stay after the mode check so it can hide the drawer
			// again.
			if (activity.mapMode == 103) {
				activity.slidingDrawer.setVisibility(View.VISIBLE);
			}
			if (activity.activeOverlay != null
					&& activity.activeOverlay instanceof RouteOverlay) {
				activity.slidingDrawer.setVisibility(View.GONE);
			}
			// The drop pixel is moved right by half of bigIconHeight and down by bubbleStep, then
			// made relative to the container by subtracting its top. For example, with x 200, y
			// 300, bigIconHeight 60, bubbleStep 20 and top 100, the pixel (230, 220) is projected.
			activity.selectedPoint = activity.projection.fromPixels(
					(int) x + activity.bigIconHeight / 2, (int) y
							+ activity.bubbleStep
							- activity.mapContainerLayout.getTop());

			activity.monkeyLogoButton
					.setBackgroundResource(R.drawable.monkey_small);
			// The small logo goes to x plus half its width and y plus its full height, and is then
			// hidden right away.
			AbsoluteLayout.LayoutParams para = new AbsoluteLayout.LayoutParams(activity.smallIconWidth,
					activity.smallIconHeight,
					(int) (x + activity.smallIconWidth / 2),
					(int) (y + activity.smallIconHeight));

			activity.monkeyLogoButton.setLayoutParams(para);
			activity.monkeyLogoButton.requestLayout();
			activity.monkeyLogoButton.setVisibility(View.GONE);

			// Microdegree integers are turned back into degrees, so 31230000 becomes 31.23.
			double latitude = activity.selectedPoint.getLatitudeE6() / 1e6;
			double longitude = activity.selectedPoint.getLongitudeE6() / 1e6;

			// The radius shrinks as mapView.getZoomLevel() grows: above 11 gives 0.0005, above 9 gives 0.002,
			// above 7 gives 0.004, otherwise 0.01.
			double radius;
			if (activity.mapView.getZoomLevel() > 11) {
				radius = 0.0005D;
			} else if (activity.mapView.getZoomLevel() > 9) {
				radius = 0.0020D;
			} else if (activity.mapView.getZoomLevel() > 7) {
				radius = 0.0040D;
			} else {
				radius = 0.0100D;
			}
			// requestAddress takes longitude before latitude, the opposite of the GeoPoint
			// constructor order.
			activity.requestAddress(longitude, latitude, radius);
		} else if (state.equals(FingerState.FINGER_CANCEL)) {
		} else if (state.equals(FingerState.FINGER_OUTSIDE)) {
		}
	}

	final MapViewActivity activity;
	private float startX;
	private float startY;
}
