/*
 * Steps the hot-search results back one page. It shows the shared progress dialog, decrements page
 * and requests that page for recommendCity.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
	final CityHotSearchResultActivity activity;

	PreviousPageClickListener(CityHotSearchResultActivity ctivity) {
		this.activity = ctivity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
		}
		activity.progressDialog.show();
		activity.page--;
		// A page below 1 sends no request, so going back from page 1 leaves the counter at 0.
		if (activity.page >= 1) {
			activity.searchManager.requestRecommend(activity.recommendCity, activity.page);
		}
	}
	
}
