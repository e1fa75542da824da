/*
 * Closes the help screen. If the help was opened from the splash screen, DeclareActivity is
 * started first so the user goes there instead of back.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View button) {

		if (activity.fromSplash) {
			Intent intent = new Intent();
			intent.setClass(activity, DeclareActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}

}
