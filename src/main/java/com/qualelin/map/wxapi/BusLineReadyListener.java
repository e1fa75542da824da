/*
 * When the route searcher reports completion, closes the loading dialog left by
 * BusLineClickListener and opens the bus line detail screen with the point, keyword and city.
 */
package com.qualelin.map.wxapi;

import android.content.Intent;

import com.qualelin.map.BusLineDetailFromPoiDetailActivity;
import com.qualelin.map.location.OnCompleteListener;

class BusLineReadyListener implements OnCompleteListener {
	final PoiDetailActivity activity;

	BusLineReadyListener(PoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		// The null check covers completions that arrive when no tap has created the dialog.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Intent intent3 = new Intent();
		intent3.putExtra("poiPoint", activity.poiPoint);
		intent3.putExtra("keyWord", activity.keyWord);
		intent3.putExtra("selectCity", activity.selectCity);
		intent3.setClass(activity, BusLineDetailFromPoiDetailActivity.class);
		activity.startActivity(intent3);
	}
}
