/*
 * Handles the WeChat row of ShareDialog. If a ShareCallback is set, the click is handed to it.
 * Otherwise the listener checks the installed packages for the WeChat app, builds a webpage
 * message titled and described with the share text, and adds an optional thumbnail from the tile
 * cache. It then sends the request through the WeChat SDK, or shows a toast when the app is
 * missing.
 */
package com.qualelin.map.widget;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.qualelin.map.db.BitmapUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class WeChatShareClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	WeChatShareClickListener(ShareDialog shareDialog) {
		this.dialog = shareDialog;
	}

	@Override
	public void onClick(View view) {
		// The dialog closes before either path runs, so it is gone even when sharing fails.
		this.dialog.dismiss();
		if (this.dialog.shareCallback == null) {
			// Flag 0 requests basic info only; the loop then collects just the package names.
			List<PackageInfo> packageInfos = dialog.activity
					.getPackageManager().getInstalledPackages(0);
			List<String> packageNames = new ArrayList<String>();
			for (int i = 0; i < packageInfos.size(); i++) {
				String name = packageInfos.get(i).applicationInfo.packageName;
				packageNames.add(name);
			}
			if (packageNames.contains("com.tencent.mm")) {
				this.dialog.wxApi = WXAPIFactory.createWXAPI(dialog.activity,
						"YOUR_WECHAT_APP_ID", false);
				this.dialog.wxApi.registerWx("YOUR_WECHAT_APP_ID");
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = "http://www.mapshare.example";
				WXMediaMessage msg = new WXMediaMessage(webPage);
				msg.title = dialog.shareText;
				msg.description = dialog.shareText;
				if (dialog.shareImageUrl != null) {
					Uri uri = Uri.parse(dialog.shareImageUrl);
					// A thumbnail is added only if the image is already cached; it is never
					// downloaded here.
					if (this.dialog.imageLoader.contains(uri)) {
						try {
							InputStream in = dialog.imageLoader.open(uri);
							try {
								Bitmap bmp = BitmapFactory.decodeStream(in);
								msg.thumbData = BitmapUtils.toPngBytes(bmp, true);
							} finally {
								// Closing in finally releases the cache stream even when decoding
								// fails.
								in.close();
							}
						} catch (IOException e) {
							// A read failure is only logged; the message is still sent, without a
							// thumbnail.
							e.printStackTrace();
						}
					}
				}
				com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
				// The type argument is ignored, so the id is just the current time.
				req.transaction = this.dialog.buildTransaction("webpage");
				req.message = msg;
				req.c_3 = 1;
				this.dialog.wxApi.sendRequest(req);
			} else {
				Toast.makeText(this.dialog.activity, "您还没有安装微信，无法分享", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			this.dialog.shareCallback.onShare();
		}
	}
}
