package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's API factory (no registry serves this SDK, and there is no WeChat
 * client here). Its API, IWXAPI, registers any app id, keeps each request sent in sent and
 * answers it as sent; intents never come from WeChat, so none is handled.
 */
public class WXAPIFactory {
	public static final List<j> sent = new ArrayList<j>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	static class Api implements IWXAPI {
		String appId;

		public boolean registerWx(String appId) {
			this.appId = appId;
			return true;
		}

		public boolean sendRequest(j req) {
			sent.add(req);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}
