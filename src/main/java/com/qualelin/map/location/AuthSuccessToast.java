/*
 * Runnable that shows a short success toast, using the context it reaches through its upload
 * callback's share helper.
 */
package com.qualelin.map.location;

import android.widget.Toast;

class AuthSuccessToast implements Runnable {
	final AuthUploadCallback callback;

	AuthSuccessToast(AuthUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.parent.shareHelper.context, "发送成功",
				Toast.LENGTH_SHORT).show();
	}
}
