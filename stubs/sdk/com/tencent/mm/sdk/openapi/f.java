package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's handler of what WeChat sends back, under its obfuscated name.
 */
public interface f {
	void a(BaseReq req);

	void a(BaseResp resp);
}
