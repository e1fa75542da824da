/*
 * Sends a WeChat webpage share for a point. It checks the installed packages for WeChat and builds
 * a message whose title and description are both the share text. It attaches a thumbnail only if
 * the activity's image cache already holds the picture, then sends the request through the
 * activity's wxApi.
 */
package com.qualelin.map.wxapi;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.qualelin.map.db.BitmapUtils;
import com.qualelin.map.widget.ShareCallback;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.j;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class WeChatShareAction implements ShareCallback {
	final PoiDetailActivity activity;
	private final String thumbnailUrl;
	private final String title;

	WeChatShareAction(PoiDetailActivity activity, String title,
			String thumbnailUrl) {
		this.activity = activity;
		this.title = title;
		this.thumbnailUrl = thumbnailUrl;

	}

	@SuppressWarnings({ "rawtypes", "deprecation" })
	@Override
	public void onShare() {

		// Only share when WeChat is installed
		List<PackageInfo> packages = activity.getPackageManager()
				.getInstalledPackages(0);
		List list = new ArrayList();
		// Installed package names are collected so that WeChat's package can be found with
		// contains.
		for (int i = 0; i < packages.size(); i++) {

			list.add(packages.get(i).applicationInfo.packageName);
		}
		if (list.contains("com.tencent.mm")) {
			activity.wxApi.registerWx("YOUR_WECHAT_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.mapshare.example";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = title;
			if (thumbnailUrl != null) {
				Uri uri = Uri.parse(thumbnailUrl);
				// Nothing is downloaded here; an uncached image means the message goes out without
				// thumbData.
				if (activity.imageFetcher.contains(uri)) {
					try {
						InputStream in = activity.imageFetcher.open(uri);
						try {
							Bitmap bmp = BitmapFactory.decodeStream(in);
							msg.thumbData = BitmapUtils.toPngBytes(bmp, true);
						} finally {
							// The stream is closed even when decoding or conversion throws; an
							// IOException is only printed, and the share still goes out.
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			j req = new j();
			// The transaction id is the current time in milliseconds, taken from the activity.
			req.transaction = activity.timestamp("webpage");
			req.message = msg;
			req.c_3 = 1;
			activity.wxApi.sendRequest(req);

		} else {
			Toast.makeText(activity, "您还没有安装微信，无法分享", Toast.LENGTH_SHORT)
					.show();

		}
	}
}
