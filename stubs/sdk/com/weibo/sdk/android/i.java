package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's error of a request.
 */
public class i extends Exception {
	private static final long serialVersionUID = 1L;

	public i(String message) {
		super(message);
	}
}
