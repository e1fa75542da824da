/*
 * Upload callback for the path taken after authorization. On success it posts an AuthSuccessToast
 * to the share helper's handler. On success or error it deletes the file at the stored path if
 * that file still exists.
 */
package com.qualelin.map.location;

import com.weibo.sdk.android.i;
import com.weibo.sdk.android.net.g;

import java.io.File;

class AuthUploadCallback implements g {
	final ShareAuthListener parent;
	private final String filePath;

	AuthUploadCallback(ShareAuthListener parent,String filePath) {
		this.parent = parent;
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
		parent.shareHelper.handler.post(new AuthSuccessToast(this));
		File f=new File(filePath);
		if(f.exists()){
			f.delete();
		}
	}
}
