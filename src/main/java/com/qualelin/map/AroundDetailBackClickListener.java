/*
 * Closes the given AroundDetailActivity whenever the view this listener is attached to is clicked.
 */
package com.qualelin.map;

import android.view.View;

class AroundDetailBackClickListener implements View.OnClickListener {
	final AroundDetailActivity activity;

	AroundDetailBackClickListener(AroundDetailActivity ctivity) {
		this.activity = ctivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
