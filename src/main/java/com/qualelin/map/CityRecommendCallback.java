/*
 * After a city recommendation request, closes the loading dialog and opens the city detail screen
 * for the returned city if it has any POIs; with none it shows a short toast and stays.
 */
package com.qualelin.map;

import android.content.Intent;
import android.widget.Toast;

import com.qualelin.map.location.OnDismissListener;

class CityRecommendCallback implements OnDismissListener {
	final TrueVisionCityView owner;

	CityRecommendCallback(TrueVisionCityView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		// getNearbyResult() is dereferenced without a check, so it must be non-null when this
		// fires.
		if (owner.cityManager.getNearbyResult().getPoiPointList().size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("recommendHotCity", owner.cityManager.getNearbyResult().getCity());
			intent.setClass(owner.activity, TrueVisionCityDetailActivity.class);
			owner.activity.startActivity(intent);
		} else {
			Toast.makeText(owner.activity, "此城市没有推荐景点", Toast.LENGTH_SHORT).show();
		}
	}
}
