/*
 * Closes the given AlertDialog when the view is clicked. The activity is held, but onClick uses
 * only the dialog.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private final AlertDialog dialog;

	DismissClickListener(MapViewActivity activity, AlertDialog d) {
		this.activity = activity;
		dialog = d;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

	final MapViewActivity activity;
}
