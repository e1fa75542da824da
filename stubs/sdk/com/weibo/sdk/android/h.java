package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's authorization dialog error.
 */
public class h extends Exception {
	private static final long serialVersionUID = 1L;
}
