/*
 * Leaves the notice by opening MapViewActivity. Broadcasting DeclareActivity.finishAction lets any
 * receiver registered for that action respond once this activity has finished.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;

class DeclareStartMapClickListener implements View.OnClickListener {
	final DeclareActivity activity;

	DeclareStartMapClickListener(DeclareActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void onClick(View v) {
		// Opens the map, closes this notice, then broadcasts finishAction.
		Intent intent = new Intent(activity , MapViewActivity.class);
		 activity.startActivity(intent);
		 activity.finish();
		 Intent sendIntent = new Intent(DeclareActivity.finishAction);
		 activity.sendBroadcast(sendIntent);
	}
	
}
