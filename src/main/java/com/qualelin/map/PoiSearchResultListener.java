/*
 * Shows the POI found by the drawer search. Its name replaces the waiting text, the POI becomes
 * the text view's tag and the progress hides. Nothing changes when slidingDrawer is null.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.PoiIndexCallback;

class PoiSearchResultListener implements PoiIndexCallback {

	PoiSearchResultListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSelected(PoiPoint selectedPoi, int cat) {
		if (activity.slidingDrawer != null) {
			activity.drawerContextText.setText(selectedPoi.getName());
			activity.drawerContextText.setTag(selectedPoi);
			activity.detailProgress.setVisibility(View.GONE);
		}
	}

	final MapViewActivity activity;
}
