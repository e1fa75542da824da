package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's authorization listener: cancelled, completed with the token
 * values, dialog error, Weibo error.
 */
public interface d {
	void onCancel();

	void onComplete(Bundle values);

	void onError(h error);

	void onWeiboException(i error);
}
