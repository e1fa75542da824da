/*
 * Dialog button handler that finishes the map activity and then ends the whole process with
 * System.exit(0).
 */
package com.qualelin.map;

import android.content.DialogInterface;

class ExitClickListener2 implements DialogInterface.OnClickListener {

	final MapViewActivity activity;

	ExitClickListener2(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		System.exit(0);
	}
}
