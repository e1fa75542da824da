package com.qualelin.map;

import android.content.DialogInterface;

class UpdateConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final MapViewActivity activity;

	UpdateConfirmClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts downloading from the path of the version currently stored in activity.versionEntity.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.appUpdater.startDownload(activity.versionEntity.path);
	}
}
