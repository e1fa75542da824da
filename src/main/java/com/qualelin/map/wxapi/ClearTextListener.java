/*
 * Empties the given EditText in place when its button is clicked; the collect dialog uses it for
 * the favorite name field.
 */
package com.qualelin.map.wxapi;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements android.view.View.OnClickListener {
	final PoiDetailActivity activity;
	private final EditText editText;

	ClearTextListener(PoiDetailActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {
		editText.getText().clear();
	}
}
