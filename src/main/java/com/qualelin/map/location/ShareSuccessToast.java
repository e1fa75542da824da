/*
 * Runnable that shows a short success toast, using the context of the share helper it reaches
 * through its upload callback.
 */
package com.qualelin.map.location;

import android.widget.Toast;

class ShareSuccessToast implements Runnable {
	final ShareUploadCallback callback;

	ShareSuccessToast(ShareUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.helper.context, "发送成功",
				Toast.LENGTH_SHORT).show();
	}
}
