package com.qualelin.map;

import android.view.View;

import com.qualelin.map.overlay.PickMapCallback;
import com.ellaza.android.maps.MapView;

class SearchStateListener implements PickMapCallback {

	SearchStateListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPickStateChanged(int stateId, com.ellaza.android.maps.a_2 mapPoint) {
		switch (stateId) {
		// State 10 anchors the bubble at the picked point with a placeholder until reverse
		// geocoding answers.
		case 10:
			activity.bubbleTitle.setText("正在查找，请等待......");
			MapView.LayoutParams para = (MapView.LayoutParams) activity.bubbleView
					.getLayoutParams();
			// These fields change the live params. updateViewLayout below applies them.
			para.b = mapPoint;
			para.d = 0;
			activity.geoCoder.reverseGeocode(mapPoint);
			activity.mapView.updateViewLayout(activity.bubbleView, para);
			activity.bubbleView.setVisibility(View.VISIBLE);
			activity.pinView.setVisibility(View.GONE);
			activity.tipView.setVisibility(View.GONE);
			if (activity.activeOverlay != null) {
				activity.activeOverlay.setFocusIndex(-1);
			}
			break;

		// State 11 hides the bubble, pin, panels and buttons and resets the bubble tags.
		case 11:
			activity.bubbleView.setVisibility(View.GONE);
			activity.mapView.e().getLongitudeE6();
			activity.mapView.e().getLatitudeE6();
			activity.pinView.setVisibility(View.GONE);
			if (activity.activeOverlay != null) {
				activity.activeOverlay.setFocusIndex(-1);
			}

			// 恢复所有气泡初始状态
			activity.longPressBubble.setVisibility(View.GONE);
			activity.searchPanel.setVisibility(View.GONE);
			activity.searchCancel.setVisibility(View.GONE);
			activity.infoPanel.setVisibility(View.GONE);
			activity.bottomPanel.setVisibility(View.GONE);
			activity.favoriteButton.setVisibility(View.GONE);
			activity.poiInfoLayout.setVisibility(View.GONE);
			activity.favoriteInfoLayout.setVisibility(View.GONE);
			activity.switchStreetBubble.setVisibility(View.GONE);
			activity.resetBubbleTags();

			break;

		// State 12 shows the route layout in mode 102 and closes the drawer in mode 103. Other
		// modes do nothing.
		case 12:

			if (activity.mapMode == 102) {
				activity.showRouteLayout();
			}

			if (activity.mapMode == 103) {
				activity.drawer.close();
			}

			break;

		default:
			break;
		}
	}

	final MapViewActivity activity;
}
