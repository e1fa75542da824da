/*
 * Handles a tap on a station's bus line: it shows the shared loading dialog and requests that
 * line's route from the searcher, whose state listener is BusLineReadyListener.
 */
package com.qualelin.map.wxapi;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.widget.LoadingDialog;

class BusLineClickListener implements AdapterView.OnItemClickListener {
	final PoiDetailActivity activity;

	BusLineClickListener(PoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new LoadingDialog(activity);
		}
		activity.loadingDialog.show();
		// With no city from the intent, the point's own city is used and kept in the activity for
		// the next screen.
		if (activity.selectCity == null) {
			activity.selectCity = activity.poiPoint.getCity();
		}
		activity.busLineSearcher.requestRouteByName(activity.selectCity,
				activity.busLineNames.get(position));
	}
}
