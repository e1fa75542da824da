package com.qualelin.map.location;

import com.weibo.sdk.android.i;
import com.weibo.sdk.android.net.g;

import java.io.File;

/**
 * Like AuthUploadCallback, for shares sent with an existing token; filePath is deleted either way.
 */
class ShareUploadCallback implements g {
	final WeiboShareHelper helper;
	private final String filePath;

	ShareUploadCallback(WeiboShareHelper helper,String filePath) {
		this.helper = helper;
		this.filePath=filePath;
	}
	@Override
	public void a(i arg0) {
		arg0.printStackTrace();
		File f=new File(filePath);
		if(f.exists()){
			f.delete();
		}
	}
	@Override
	public void a(String arg0) {
		helper.handler.post(new ShareSuccessToast(this));
		File f=new File(filePath);
		if(f.exists()){
			f.delete();
		}
	}
}
