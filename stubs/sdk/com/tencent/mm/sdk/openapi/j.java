package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message-sending request: a transaction id, the message and the
 * scene (1 = timeline).
 */
public class j {
	public String a;
	public WXMediaMessage b;
	public int c_3;
}
