package com.qualelin.map.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner dialog shown while a search, a route or a station loads.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
	}
}
