package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message: title, description, thumbnail and the object sent (a
 * WXTextObject or a WXWebpageObject).
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public Object mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
