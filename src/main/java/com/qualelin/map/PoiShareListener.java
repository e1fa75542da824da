package com.qualelin.map;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.PoiSelectListener;

class PoiShareListener implements PoiSelectListener {

	final MapViewActivity activity;

	PoiShareListener(MapViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Capture starts before the task is posted; the share task runs 0x7D0, that is 2000, ms later.
	 */
	@Override
	public void onPoiSelected(PoiPoint point) {
		activity.streetView.handleBack();
		// Share after a delay so the captured image is ready
		activity.uiHandler.postDelayed(new ShareTextTask(this, point), 0x7D0L);
	}
}
