/*
 * When onStart is called, dismisses the host's progress dialog if one exists and opens
 * BusLineFromPoiResultActivity with an Intent that carries no extras.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnStartListener;

class PoiDetailBusLineCallback implements OnStartListener {
	final SearchFromPoiDetailActivity host;

	PoiDetailBusLineCallback(SearchFromPoiDetailActivity activity) {
		host = activity;
	}

	@Override
	public void onStart() {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.setClass(host, BusLineFromPoiResultActivity.class);
		host.startActivity(intent);
	}

}
