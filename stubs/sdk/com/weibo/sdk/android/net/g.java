package com.weibo.sdk.android.net;

import com.weibo.sdk.android.i;

/**
 * Stand-in for the Weibo SDK's request listener: the reply, or the error.
 */
public interface g {
	void onComplete(String reply);

	void onError(i error);
}
