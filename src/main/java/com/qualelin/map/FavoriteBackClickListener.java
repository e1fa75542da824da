/*
 * Closes the given FavoriteActivity when the attached view is clicked.
 */
package com.qualelin.map;

import android.view.View;

class FavoriteBackClickListener implements View.OnClickListener {
	final FavoriteActivity activity;

	FavoriteBackClickListener(FavoriteActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
