package com.qualelin.map.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.qualelin.map.service.AppDownloadIntentService;

/**
 * Singleton. Only the first call's context is kept; later calls return the same instance and
 * ignore their argument.
 */
public class AppUpdater {
	private Context context;
	private static AppUpdater instance;

	private AppUpdater(Context context) {
		this.context = context;
	}

	public static AppUpdater getInstance(Context context) {
		if (instance == null) {
			instance = new AppUpdater(context);
		}
		return instance;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}

	public void startDownload(String url) {
		Intent intent = new Intent(context, AppDownloadIntentService.class);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	public boolean needsUpdate(String local, String remote) {
		String[] current = local.split("\\.");
		// Only the first two dot parts count, read as major and minor numbers: "1.2.3" becomes 1 and 2.
		// Each string needs at least two parts.
		int curMajor = Integer.parseInt(current[0]);
		int curMinor = Integer.parseInt(current[1]);
		String[] newa = remote.split("\\.");
		int neMajor = Integer.parseInt(newa[0]);
		int neMinor = Integer.parseInt(newa[1]);

		// A version the user already dismissed is not offered again
		SharedPreferences prefs = context.getSharedPreferences("exit-version",
				Context.MODE_PRIVATE);
		// "1.0.0" is used when no dismissed version has been stored.
		String exit = prefs.getString("version", "1.0.0");
		if (exit.equals(remote)) {
			return false;
		} else {
			return curMajor < neMajor || (curMajor == neMajor && curMinor < neMinor);
		}
	}
}
