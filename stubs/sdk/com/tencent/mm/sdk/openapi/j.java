package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message-sending request: a transaction id, the message and the
 * scene (1 = timeline).
 */
public class j {
	public String transaction;
	public WXMediaMessage message;
	public int c_3;
}
