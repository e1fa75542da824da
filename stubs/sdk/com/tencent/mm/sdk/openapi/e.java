package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API under its obfuscated name: register an app id, send a
 * request, hand an intent to a handler. n makes it.
 */
public interface e {
	boolean a(String appId);

	boolean a(j req);

	boolean a(Intent intent, IWXAPIEventHandler handler);
}
