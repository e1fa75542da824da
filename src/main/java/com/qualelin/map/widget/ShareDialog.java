/*
 * Share dialog with three rows: message share, WeChat share and dismiss, each wired to its own
 * click listener in onCreate. The listeners read its package-visible fields. The setters must
 * therefore be called before the user taps, and onCreate fills imageLoader from the application.
 */
package com.qualelin.map.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.qualelin.map.ActivityBase;
import com.qualelin.map.R;
import com.qualelin.map.TrueMapApplication;
import com.qualelin.map.cache.TileCache;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareDialog extends Dialog {

	ShareCallback shareCallback;
	/**
	 * The first two constructors cast the context to ActivityBase, so any other context type
	 * throws; the third stores it unchecked.
	 */
	Context activity;
	String shareText;
	IWXAPI wxApi;
	private RelativeLayout messageLayout;
	private RelativeLayout wxLayout;
	private RelativeLayout dismissLayout;
	String shareImageUrl;
	TileCache imageLoader;

	public ShareDialog(Context context) {
		super(context);
		activity = (ActivityBase) context;
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		activity = (ActivityBase) context;
	}

	public ShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		activity = context;
	}

	// the type argument is not part of the transaction id
	final String buildTransaction(String type) {
		// The id is the current time in milliseconds, so two calls within the same millisecond get
		// the same id.
		return String.valueOf(System.currentTimeMillis());
	}

	public void setShareCallback(ShareCallback callback) {
		shareCallback = callback;
	}

	public void setShareText(String text) {
		shareText = text;
	}
	
	public void setShareImageUrl(String url) {
		shareImageUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_dialog);
		// This requires the application context to be a TrueMapApplication, or the cast throws.
		imageLoader = ((TrueMapApplication) activity.getApplicationContext())
				.getCache();
		messageLayout = (RelativeLayout) findViewById(R.id.rl_share_message);
		messageLayout.setOnClickListener(new MessageShareClickListener(this));
		wxLayout = (RelativeLayout) findViewById(R.id.rl_share_wx);
		wxLayout.setOnClickListener(new WeChatShareClickListener(this));
		dismissLayout = (RelativeLayout) findViewById(R.id.rl_share_dismiss);
		dismissLayout.setOnClickListener(new DismissClickListener(this));
	}
}
