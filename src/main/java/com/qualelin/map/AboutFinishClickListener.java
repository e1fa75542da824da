/*
 * Click handler that closes the about screen by finishing the AboutActivity it was given.
 */
package com.qualelin.map;

import android.view.View;

class AboutFinishClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutFinishClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
