/*
 * Authorization listener for the Weibo share flow. On success it builds a token from the returned
 * access_token and expires_in values. It stores the token in the helper's static field and on
 * disk, then uploads the pending text and image, with AuthUploadCallback handling the reply.
 * Cancel, error and exception callbacks only show a long toast.
 */
package com.qualelin.map.location;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.d;
import com.weibo.sdk.android.h;
import com.weibo.sdk.android.i;

import java.io.File;

class ShareAuthListener implements d {
	final WeiboShareHelper shareHelper;
	private final String text;
	private final String imagePath;

	ShareAuthListener(WeiboShareHelper shareHelper, String text, String imagePath) {
		this.shareHelper = shareHelper;
		this.text = text;
		this.imagePath = imagePath;
	}
	@Override
	public void onCancel() {
		Toast.makeText(shareHelper.context, "Auth cancel",
				Toast.LENGTH_LONG).show();
	}
	@Override
	public void onComplete(Bundle values) {
		String access_token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		WeiboShareHelper.token = new a_2(access_token, expires_in);
		// The token's a() check controls only the SDK call inside this block. Saving and uploading
		// below happen whatever a() returns.
		if (WeiboShareHelper.token.a()) {
			try {
				Class<?> clazz = Class.forName("com.weibo.sdk.android.a.b");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			com.weibo.sdk.android.b.a.a(shareHelper.context,WeiboShareHelper.token);
		}
		// This overwrites the token file even when a() was false.
		shareHelper.saveToken(WeiboShareHelper.token);
		com.weibo.sdk.android.a.a upload = new com.weibo.sdk.android.a.a(WeiboShareHelper.token);
		String file =imagePath;
		String defaultImage = Environment.getExternalStorageDirectory().toString()+File.separator+"lea.jpg";
		// AuthUploadCallback deletes the file at imagePath after success or failure, so the caller
		// should not rely on it afterwards.
		upload.a(
				text,
				file,
				null,
				null, new AuthUploadCallback(this,imagePath));
	}
	@Override
	public void onError(h error) {
		Toast.makeText(shareHelper.context,
				"Auth error : " + error.getMessage(), Toast.LENGTH_LONG)
				.show();
	}
	@Override
	public void onWeiboException(i error) {
		Toast.makeText(shareHelper.context,
				"Auth exception : " + error.getMessage(), Toast.LENGTH_LONG)
				.show();
	}
}
