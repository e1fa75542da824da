/*
 * Downloads an APK from the URL passed in the "url" extra on the IntentService worker thread,
 * saves it in a folder on external storage, shows progress in a custom notification, then opens
 * the package installer on the saved file. onHandleIntent drives the whole flow. It first calls
 * showDownloadNotification, which sets the three shared fields that the copy loop later updates.
 * It then resolves the file name with parseFileName and uses isInsideFolder to confirm that name
 * stays inside the download folder. Finally it copies the stream and calls installApk. Every
 * notification update uses the same id, so each one replaces the last.
 */
package com.qualelin.map.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.qualelin.map.R;
import com.qualelin.map.db.MapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloadIntentService extends IntentService {
	/**
	 * These three are set by showDownloadNotification and changed in place while copying, so they
	 * are null until that method has run.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;

	public AppDownloadIntentService() {
		super("AppDownloadIntentService");
	}

	/**
	 * 从url中获取文件名
	 */
	private String parseFileName(String url) {
		// 从url中获取文件名字
		int startIndex = url.indexOf("filename=");
		// The name is everything after the first "filename=", including any later query
		// parameters. For example, a url ending in "?filename=map.apk" gives "map.apk". A url
		// without the marker falls back to a fixed default name.
		if (startIndex < 0) {
			return "updateVersion.apk";
		}
		String fileName;

		fileName = url.substring(startIndex + "filename=".length(), url.length());
		return fileName;
	}

	/**
	 * Canonical paths resolve ".." segments and symlinks before the prefix test. A separator is
	 * appended so that "/a/apk2/x" is not accepted as inside "/a/apk".
	 */
	private boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
	}

	/**
	 * The custom layout starts at "0%" with a 0–100 bar and is posted under a fixed id. The copy
	 * loop and the final cancel reuse that id.
	 */
	private void showDownloadNotification() {
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "我秀中国正在下载...";

		Intent nullIntent = new Intent(AppDownloadIntentService.this, AppDownloadIntentService.class);
		PendingIntent intent = PendingIntent.getActivity(AppDownloadIntentService.this, 0, nullIntent, 0);
		notification.setLatestEventInfo(AppDownloadIntentService.this, "dg", "ger", intent);

		remoteViews = new RemoteViews(getPackageName(), R.layout.item_notification);
		remoteViews.setTextViewText(R.id.notification_title, "正在下载");
		remoteViews.setTextViewText(R.id.notification_percent, "0%");
		remoteViews.setProgressBar(R.id.notification_progress, 100, 0, false);

		notification.contentView = remoteViews;
		notificationManager.notify(19172437, notification);
	}

	/**
	 * A service is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one from here.
	 * The APK MIME type on a file Uri routes the intent to the package installer.
	 */
	public void installApk(File file) {
		Intent intents = new Intent();
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intents.setAction("android.intent.action.VIEW");
		String type = "application/vnd.android.package-archive";
		intents.setDataAndType(Uri.fromFile(file), type);
		startActivity(intents);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		showDownloadNotification();
		String downloadUrl = intent.getStringExtra("url");
		if (MapUtils.isEmptyText(downloadUrl)) {
			return;
		}
		HttpURLConnection connection = null;
		try {
			int fileLength;
			URL url;
			url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			// getContentLength gives -1 when the server sends no length, and the loop below then
			// uses an indeterminate bar. A 404 throws to the outer catch, which only logs and then
			// disconnects.
			fileLength = connection.getContentLength();
			int responseCode = connection.getResponseCode();
			if (responseCode == 404) {
				throw new Exception("fail!");
			}
			InputStream is = connection.getInputStream();
			if (is == null) {
				Toast.makeText(AppDownloadIntentService.this, "网络错误,升级失败!", Toast.LENGTH_LONG).show();
				return;
			} else {
				// 1K的数据缓冲
				byte[] bs = new byte[1024];
				// 读取到的数据长度
				int len;
				// 输出的文件流
				FileOutputStream os = null;
				// mkdir creates only this one level, so the external storage root must already
				// exist.
				File parentFile = new File(Environment.getExternalStorageDirectory(), "leadorapkfile");
				if (!parentFile.exists()) {
					parentFile.mkdir();
				}
				String fileName = parseFileName(downloadUrl);
				// 下载到本地的文件
				File file = new File(parentFile, fileName);
				// This rejects names such as "../x.apk" whose canonical path resolves outside the
				// download folder.
				if (!isInsideFolder(parentFile, file)) {
					throw new Exception("fail!");
				}
				// A stale file with the same name is removed so the download does not mix with old
				// contents.
				if (file.exists()) {
					// 删除掉原来存在的
					file.delete();
				}

				try {
					os = new FileOutputStream(file);
					// 开始读取
					int readLength = 0;
                    int lastPercent = 0;
                    if (fileLength <= 0) {
                        remoteViews.setProgressBar(R.id.notification_progress, 100, 0, true);
                        notificationManager.notify(19172437, notification);
                    }
                    while ((len = is.read(bs)) > 0) {
						os.write(bs, 0, len);
						readLength += len;
                        // Percent advances by at most one step per read. The first read sets 1,
                        // and later reads step up only when the finished percent minus one reaches
                        // lastPercent. With fileLength 200000 and 1024-byte reads: read 1 gives
                        // 1%; at 2048 bytes, 204800/200000−1 = 0 < 1, so no step; at 4096 bytes,
                        // 409600/200000−1 = 1 ≥ 1, so 2%. The 100L keeps readLength*100 from
                        // overflowing int on files above about 21 MB.
                        if (fileLength > 0 && (lastPercent == 0 || (readLength * 100L / fileLength - 1) >= lastPercent)) {
                            lastPercent++;
                            remoteViews.setTextViewText(R.id.notification_percent, new StringBuilder().append(lastPercent).append("%").toString());
                            remoteViews.setProgressBar(R.id.notification_progress, 100, lastPercent, false);
                            // 每次更新后保存到Notification对象中
                            notificationManager.notify(19172437, notification);
                        }
					}
				} catch (FileNotFoundException e) {
					// FileNotFoundException must be caught before its parent IOException. This
					// branch does not return, so control goes on to the install step below.
					Toast.makeText(AppDownloadIntentService.this, "网络错误,升级失败!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} catch (IOException e) {
					Toast.makeText(AppDownloadIntentService.this, "网络错误,升级失败!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					// Returning here skips installation, but both finally blocks still close the
					// streams and disconnect.
					return;
				} finally {
					try {
						if (os != null) {
							os.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (FileNotFoundException e) {
						Toast.makeText(AppDownloadIntentService.this, "网络错误,升级失败!", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					} catch (IOException e) {
						Toast.makeText(AppDownloadIntentService.this, "网络错误,升级失败!", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				// The progress notification is removed before the installer opens. Any failure
				// here is only logged.
				try {
					// 完成后去掉进度条
					notificationManager.cancel(19172437);
					// 安装app
					installApk(file);
					stopSelf();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on every path once a connection exists, including the early returns above.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
