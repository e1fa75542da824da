package com.qualelin.map.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MessageShareClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	MessageShareClickListener(ShareDialog shareDialog) {
		this.dialog = shareDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// No number after "smsto:", so the user picks the recipient in the messaging app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", dialog.shareText);
		dialog.activity.startActivity(intent);
	}
}
