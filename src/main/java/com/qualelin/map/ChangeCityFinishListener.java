/*
 * Click handler that finishes the ChangeCityActivity passed to its constructor, closing that
 * screen on any click.
 */
package com.qualelin.map;

import android.view.View;

class ChangeCityFinishListener implements View.OnClickListener {

	final ChangeCityActivity activity;

	ChangeCityFinishListener(ChangeCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
