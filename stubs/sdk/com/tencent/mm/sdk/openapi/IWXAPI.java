package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API; WXAPIFactory makes it.
 */
public interface IWXAPI {
	boolean registerWx(String appId);

	boolean sendRequest(j req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
