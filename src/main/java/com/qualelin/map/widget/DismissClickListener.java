/*
 * Click listener that closes the ShareDialog it was built with; the dialog attaches it to its
 * dismiss row.
 */
package com.qualelin.map.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	DismissClickListener(ShareDialog shareDialog) {
		this.dialog = shareDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
