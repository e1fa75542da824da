package com.weibo.sdk.android.b;

import android.content.Context;

import com.weibo.sdk.android.a_2;

/**
 * Stand-in for the Weibo SDK's token keeper. The app keeps its own copy of the token
 * (WeiboShareHelper.saveToken) and reads no other, so this one keeps nothing.
 */
public class a {
	public static void a(Context context, a_2 token) {
	}
}
