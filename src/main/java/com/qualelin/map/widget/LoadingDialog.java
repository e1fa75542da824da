/*
 * A plain ProgressDialog built from a context, with no behaviour of its own.
 */
package com.qualelin.map.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
