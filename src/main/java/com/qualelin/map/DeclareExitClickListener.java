/*
 * Finishes the notice screen, then ends the whole process with System.exit(0).
 */
package com.qualelin.map;

import android.view.View;

class DeclareExitClickListener implements View.OnClickListener {
	final DeclareActivity activity;

	DeclareExitClickListener(DeclareActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void onClick(View v) {
		 activity.finish();	
		System.exit(0);
	}
	
}
