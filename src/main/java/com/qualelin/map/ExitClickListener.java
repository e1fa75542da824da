/*
 * Exits on click: ends the use_time_length event, finishes the activity and then stops the whole
 * process with System.exit(0).
 */
package com.qualelin.map;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	ExitClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View btn) {
		com.umeng.a.a_2.onEventEnd(activity.getApplicationContext(),
				"use_time_length");
		activity.finish();
		System.exit(0);
	}

	final MapViewActivity activity;
}
