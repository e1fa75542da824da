/*
 * Empties the given name field in place when clicked. The stored FavoriteActivity reference is
 * never used by the click.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.EditText;

class FavoriteClearTextClickListener implements View.OnClickListener {
	final FavoriteActivity activity;
	private final EditText nameInput;

	FavoriteClearTextClickListener(FavoriteActivity ctivity,
			EditText nameInput) {
		this.activity = ctivity;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(View v) {
		nameInput.getText().clear();
	}
	
}
