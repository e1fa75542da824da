/*
 * Shows the declaration screen and binds its agree checkbox and its OK and cancel buttons to
 * separate listener classes.
 */
package com.qualelin.map;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class DeclareActivity extends ActivityBase{

	private TextView declareView;
	private CheckBox agreeCheckBox;
	private Button okButton, cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declare);
		declareView = (TextView) findViewById(R.id.tv_declare);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_declare);
		// The checkbox and the two buttons each go to their own listener, and each listener is
		// built with this activity.
		agreeCheckBox.setOnCheckedChangeListener(new DeclareCheckedChangeListener(this));
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new DeclareStartMapClickListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new DeclareExitClickListener(this));
	}


}
