/*
 * Runs when the nearby lookup is dismissed and closes the loading dialog. When
 * AppState.defaultCityName is set, it opens TrueVisionCityDetailActivity with the nearby result's
 * city under the extra "recommendHotCity". Otherwise it shows a long toast saying the current
 * location cannot be determined.
 */
package com.qualelin.map;

import android.content.Intent;
import android.widget.Toast;

import com.qualelin.map.location.OnDismissListener;
import com.qualelin.map.db.AppState;

class RecommendCityListener implements OnDismissListener {

	final MapViewActivity activity;

	RecommendCityListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (AppState.defaultCityName != null) {
			Intent intent = new Intent();
			intent.putExtra("recommendHotCity", activity.searchManager
					.getNearbyResult().getCity());
			intent.setClass(activity, TrueVisionCityDetailActivity.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "无法确定您当前的位置", Toast.LENGTH_LONG).show();
		}
	}
}
