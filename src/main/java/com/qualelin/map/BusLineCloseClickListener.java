/*
 * Closes the owning BusLineActivity by calling finish on it each time the attached view is
 * clicked.
 */
package com.qualelin.map;

import android.view.View;

class BusLineCloseClickListener implements android.view.View.OnClickListener {
	final BusLineActivity host;

	BusLineCloseClickListener(BusLineActivity owner) {
		host = owner;
	}

	@Override
	public void onClick(View view) {
		host.finish();
	}
}
