/*
 * Refreshes the station's count label and bus line list from the route repository's names.
 */
package com.qualelin.map.wxapi;

import com.qualelin.map.location.OnStartListener;

class BusLineUpdateListener implements OnStartListener {
	final PoiDetailActivity activity;

	BusLineUpdateListener(PoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.busLineCountView.setText("共有"
				+ activity.busLineRepository.getRouteNames().size() + "条公交线路");
		// The list is emptied and refilled in place because busLineAdapter holds this same list
		// object.
		activity.busLineNames.clear();
		activity.busLineNames.addAll(activity.busLineRepository.getRouteNames());
		activity.busLineAdapter.notifyDataSetChanged();
	}
}
