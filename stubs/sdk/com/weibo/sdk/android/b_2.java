package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's entry point (sign-in is not rebuilt): authorization completes at
 * once, as if the user had signed in, with a new token valid for a day. isWifi tells the image
 * compressor that the network is Wi-Fi (larger pictures); it is never set here.
 */
public class b_2 {
	public static boolean isWifi;

	public static b_2 getInstance(String appKey, String redirectUrl) {
		return new b_2();
	}

	public void authorize(Context context, d listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
