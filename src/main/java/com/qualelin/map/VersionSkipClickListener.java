/*
 * Dialog button handler that saves the offered version in the private preferences file
 * "exit-version" under the key "version". commit writes synchronously and returns a success flag,
 * which is not read here.
 */
package com.qualelin.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.qualelin.map.json.entity.AppVersionEntity;

class VersionSkipClickListener implements android.content.DialogInterface.OnClickListener {

	final MapViewActivity activity;
	private final AppVersionEntity entity;

	VersionSkipClickListener(MapViewActivity activity, AppVersionEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("exit-version",
				Context.MODE_PRIVATE).edit();
		editor.putString("version", entity.version);
		editor.commit();
	}
}
