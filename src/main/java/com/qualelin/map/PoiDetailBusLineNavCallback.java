/*
 * On each onStart call, closes any progress dialog on the point detail screen and starts
 * BusLineFromPoiResultActivity through a plain Intent with no extras.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnStartListener;

class PoiDetailBusLineNavCallback implements OnStartListener {
	final SearchFromPoiDetailActivity host;

	PoiDetailBusLineNavCallback(SearchFromPoiDetailActivity owner) {
		host = owner;
	}

	@Override
	public void onStart() {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}
		Intent i = new Intent();
		i.setClass(host, BusLineFromPoiResultActivity.class);
		host.startActivity(i);
	}
}
