/*
 * Reacts to map pick events by state id. State 10 anchors the POI bubble at the picked point with
 * a waiting message and requests a geocode for that point. State 11 hides all bubbles and markers
 * and clears the overlay selection and bubble tags. State 12 shows the route layout in mode 102 or
 * closes the drawer in mode 103. Any other id is ignored.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.overlay.PickMapCallback;
import com.ellaza.android.maps.MapView;

class SearchStateListener implements PickMapCallback {

	SearchStateListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapEvent(int stateId, com.ellaza.android.maps.GeoPoint mapPoint) {
		switch (stateId) {
		case 10:
			activity.bubbleName.setText("正在查找，请等待......");
			MapView.LayoutParams para = (MapView.LayoutParams) activity.poiBubble
					.getLayoutParams();
			// The bubble is moved to the picked point with its y offset set to 0, and
			// updateViewLayout below applies the changed params.
			para.point = mapPoint;
			para.y = 0;
			activity.searchManager.requestGeocode(mapPoint);
			activity.mapView.updateViewLayout(activity.poiBubble, para);
			activity.poiBubble.setVisibility(View.VISIBLE);
			activity.drivingMarker.setVisibility(View.GONE);
			if (activity.activeOverlay != null) {
				// The overlay's selected index is set to -1; a null overlay is skipped.
				activity.activeOverlay.setSelectedIndex(-1);
			}
			break;

		case 11:
			activity.poiBubble.setVisibility(View.GONE);
			activity.mapView.getMapCenter().getLongitudeE6();
			activity.mapView.getMapCenter().getLatitudeE6();
			activity.drivingMarker.setVisibility(View.GONE);
			if (activity.activeOverlay != null) {
				activity.activeOverlay.setSelectedIndex(-1);
			}

			// 恢复所有气泡初始状态
			activity.longPressBubble.setVisibility(View.GONE);
			activity.startBubble.setVisibility(View.GONE);
			activity.endBubble.setVisibility(View.GONE);
			activity.pictureBubble.setVisibility(View.GONE);
			activity.crossBubble.setVisibility(View.GONE);
			activity.favoriteStar.setVisibility(View.GONE);
			activity.longPressBubble1.setVisibility(View.GONE);
			activity.longPressBubble2.setVisibility(View.GONE);
			activity.enterStreetViewButton.setVisibility(View.GONE);
			// resetBubbleTags runs after every bubble is hidden, so no hidden bubble keeps an old
			// tag.
			activity.resetBubbleTags();

			break;

		case 12:

			// The two mode checks are exclusive, so at most one action runs, and any other mode
			// does nothing.
			if (activity.mapMode == 102) {
				activity.showRouteLayout();
			}

			if (activity.mapMode == 103) {
				activity.slidingDrawer.close();
			}

			break;

		default:
			break;
		}
	}

	final MapViewActivity activity;
}
