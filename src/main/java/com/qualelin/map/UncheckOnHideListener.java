/*
 * Passes unchecking on to followToggle: when the watched button turns off, followToggle is
 * unchecked too. Checking it changes nothing.
 */
package com.qualelin.map;

import android.widget.CompoundButton;

class UncheckOnHideListener implements CompoundButton.OnCheckedChangeListener {

	UncheckOnHideListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!isChecked) {
			activity.followToggle.setChecked(false);
		}
	}

	final MapViewActivity activity;
}
