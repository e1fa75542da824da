/*
 * Shows the app version from MapUtils.getAppVersion after a Chinese label. The back button's
 * listener receives this activity so that it can close the screen.
 */
package com.qualelin.map;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.qualelin.map.db.MapUtils;

public class AboutActivity extends ActivityBase {
	private TextView versionView;
	private Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views below are looked up only after the layout is set, or findViewById would find
		// nothing.
		setContentView(R.layout.activity_about);
		versionView = (TextView) findViewById(R.id.tv_version);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new AboutFinishClickListener(this));
		
		versionView.setText("软件版本:" + MapUtils.getAppVersion(this));
		
	}
	
}
