/*
 * Click listener with an empty onClick, so clicks on the view do nothing.
 */
package com.qualelin.map;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	NoOpClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

	final MapViewActivity activity;
}
