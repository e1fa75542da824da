/*
 * Checked change listener with an empty callback, so toggling the button triggers nothing.
 */
package com.qualelin.map;

import android.widget.CompoundButton;

class NoOpCheckedListener implements CompoundButton.OnCheckedChangeListener {

	NoOpCheckedListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	final MapViewActivity activity;
}
