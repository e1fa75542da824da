/*
 * Compares the server's version answer with the installed version. A forced version newer than the
 * app goes straight to confirmUpgrade. Otherwise, when the updater reports a newer version, the
 * upgrade dialog appears if external storage is mounted, and a toast appears if not.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.AppUpdater;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.location.VersionCallback;
import com.qualelin.map.json.entity.AppVersionEntity;

class VersionCheckHandler implements VersionCallback {

	final MapViewActivity activity;

	VersionCheckHandler(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVersion(AppVersionEntity entity) {
		activity.versionEntity = entity;
		if (activity.versionEntity != null && !activity.versionEntity.isNullEntity()) {
			String appVersionString = MapUtils.getAppVersion(activity);
			String[] strings = appVersionString.split("\\.");
			// Major and minor are read as integers: "2.13.1" gives 2 and 13. The local version
			// needs at least two dot-separated parts.
			int appMajor = Integer.parseInt(strings[0]);
			int appMinor = Integer.parseInt(strings[1]);
			// Versions older than the forced version must upgrade
			if (activity.versionEntity.forceVersion != null) {
				String[] forceVersions = activity.versionEntity.forceVersion.split("\\.");
				// A forced version with fewer than two parts ends the check, which also skips the
				// ordinary update test below.
				if (forceVersions.length < 2) {
					return;
				}
				int forceMajor = Integer.parseInt(forceVersions[0]);
				int forceMinor = Integer.parseInt(forceVersions[1]);
				if (appMajor < forceMajor || (appMajor == forceMajor && appMinor < forceMinor)) {
					activity.confirmUpgrade();
					return;
				}

				// Trace: app "2.13.1" against forced "2.13.4" has equal major and minor, then 1 <
				// 4, so the upgrade is forced. The app string needs a third part here.
				if (appMajor == forceMajor && appMinor == forceMinor && forceVersions.length > 2
						&& Integer.parseInt(strings[2]) < Integer.parseInt(forceVersions[2])) {
					activity.confirmUpgrade();
					return;
				}
			}

			if (activity.appUpdater.needsUpdate(appVersionString, activity.versionEntity.version)) {
				if (AppUpdater.isSdCardMounted()) {
					activity.showUpgradeDialog(activity.versionEntity);
				} else {
					Toast.makeText(activity, "无法识别SD卡，请插入后重试!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
