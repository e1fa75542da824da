/*
 * Closes the given dialog when clicked and does nothing else. The stored FavoriteActivity is not
 * used by the click.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.view.View;

class FavoriteDialogCancelClickListener implements View.OnClickListener {
	final FavoriteActivity activity;
	private final AlertDialog dialog;

	FavoriteDialogCancelClickListener(FavoriteActivity ctivity,
			AlertDialog dialog) {
		this.activity = ctivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
