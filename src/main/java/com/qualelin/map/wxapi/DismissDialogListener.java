/*
 * Closes the given dialog when its button is clicked; the collect dialog's cancel button uses it.
 */
package com.qualelin.map.wxapi;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final PoiDetailActivity activity;
	private final AlertDialog dialog;

	DismissDialogListener(PoiDetailActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
