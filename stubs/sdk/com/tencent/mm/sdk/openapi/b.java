package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's answer from WeChat, under its obfuscated name.
 */
public class b {
}
