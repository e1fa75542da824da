/*
 * Dialog button handler that starts the app updater downloading the path of the version entity
 * captured at construction, whatever button index was pressed.
 */
package com.qualelin.map;

import android.content.DialogInterface;

import com.qualelin.map.json.entity.AppVersionEntity;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {

	final MapViewActivity activity;
	private final AppVersionEntity entity;

	DownloadClickListener(MapViewActivity activity, AppVersionEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.appUpdater.startDownload(entity.path);
	}
}
