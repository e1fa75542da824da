/*
 * Handles raw touches on the map view. In mode 102 every touch only shows the route layout. In
 * other modes, a down swaps the anchored monkey button for the big logo at the button's screen
 * position. An up in mode 103 resets the drawer. Every event is then passed on to the logo so it
 * sees the whole gesture. The result is always false.
 */
package com.qualelin.map;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.qualelin.map.overlay.RouteOverlay;
import com.ellaza.android.maps.MapView;

class MapViewTouchListener implements View.OnTouchListener {

	MapViewTouchListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		if (activity.mapMode == 102) {
			activity.showRouteLayout();

		} else {

			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				com.ellaza.android.maps.GeoPoint geoPoint = ((MapView.LayoutParams) activity.monkeyButton
						.getLayoutParams()).point;

				// With no point yet, a down changes nothing on screen but is still forwarded to
				// the logo below.
				if (geoPoint != null) {
					// For example, with screen point (200, 400), bigIconHeight 60 and container
					// top 100, the logo goes to x 190 and y 400 - 60 + 100 - 60 = 380.
					Point screenPoint = activity.projection.toPixels(
							geoPoint, null);
					activity.monkeyLogoButton
							.setBackgroundResource(R.drawable.monkey_big);
					AbsoluteLayout.LayoutParams para = new AbsoluteLayout.LayoutParams(
							activity.bigIconWidth, activity.bigIconHeight,
							screenPoint.x - 10, (screenPoint.y
									- activity.bigIconHeight
									+ activity.mapContainerLayout.getTop() - activity.bigIconHeight));
					activity.monkeyLogoButton.setLayoutParams(para);
					activity.monkeyLogoButton.setVisibility(View.VISIBLE);
					activity.monkeyButton.setVisibility(View.GONE);
					activity.enterStreetViewButton.setVisibility(View.GONE);
					activity.longPressBubble.setVisibility(View.GONE);

				}

				break;
			}
			case MotionEvent.ACTION_UP: {

				if (activity.mapMode == 103) {
					// Closing before showing leaves the drawer visible but shut after each lift,
					// unless a route overlay is active, in which case the drawer is hidden.
					activity.slidingDrawer.close();
					activity.slidingDrawer.setVisibility(View.VISIBLE);

					// The drawer is hidden again only for a RouteOverlay.
					if (activity.activeOverlay != null
							&& activity.activeOverlay instanceof RouteOverlay) {
						activity.slidingDrawer.setVisibility(View.GONE);
					}
				}

				break;
			}

			}
			// Every action type reaches the logo here, not only down and up.
			activity.monkeyLogoButton.onTouchEvent(motionEvent);
		}// end else
		return false;
	}

	final MapViewActivity activity;
}
