package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's authorization listener: cancelled, completed with the token
 * values, dialog error, Weibo error.
 */
public interface d {
	void a();

	void a(Bundle values);

	void a(h error);

	void a(i error);
}
