/*
 * Requests the next page of recommendations for recommendCity. It shows a progress dialog, created
 * on first use and then reused, increments page and asks searchManager for that page.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final CityHotSearchResultActivity activity;

	NextPageClickListener(CityHotSearchResultActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void onClick(View v) {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
		}
		activity.progressDialog.show();
		activity.page++;
		activity.searchManager.requestRecommend(activity.recommendCity, activity.page);
		
	}
	
}
