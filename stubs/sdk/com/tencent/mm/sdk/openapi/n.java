package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's API factory under its obfuscated name; see WXAPIFactory.
 */
public class n {
	public static IWXAPI a(Context context, String appId, boolean checkSignature) {
		return new WXAPIFactory.Api();
	}
}
