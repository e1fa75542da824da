/*
 * Saves the notice checkbox to the private "declare" preferences each time it changes.
 */
package com.qualelin.map;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class DeclareCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DeclareActivity activity;

	DeclareCheckedChangeListener(DeclareActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences  shared = activity.getSharedPreferences("declare",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// The value is stored inverted: checking the box writes isShow false, and unchecking it
		// writes true.
		editor.putBoolean("isShow",!isChecked);
		editor.commit();
	
	}
	
}
