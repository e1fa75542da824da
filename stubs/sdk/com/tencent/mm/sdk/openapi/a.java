package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request from WeChat, under its obfuscated name.
 */
public class a {
}
