/*
 * Upload callback for shares made with an existing token. On success it posts a ShareSuccessToast
 * to the helper's handler. On success or error it deletes the file at the stored path if the file
 * is present.
 */
package com.qualelin.map.location;

import com.weibo.sdk.android.i;
import com.weibo.sdk.android.net.g;

import java.io.File;

class ShareUploadCallback implements g {
	final WeiboShareHelper helper;
	private final String filePath;

	ShareUploadCallback(WeiboShareHelper helper,String filePath) {
		this.helper = helper;
		this.filePath=filePath;
	}
	@Override
	public void onError(i error) {
		error.printStackTrace();
		File f=new File(filePath);
		if(f.exists()){
			f.delete();
		}
	}
	@Override
	public void onComplete(String reply) {
		// Posting through the handler shows the toast on the handler's thread, not on the thread
		// that runs the callback.
		helper.handler.post(new ShareSuccessToast(this));
		File f=new File(filePath);
		if(f.exists()){
			f.delete();
		}
	}
}
