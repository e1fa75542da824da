/*
 * Finishes the given activity when a broadcast this receiver is registered for arrives.
 */
package com.qualelin.map.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FisishActivityBroadcastReceiver extends BroadcastReceiver {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Requires setActivity to have been called before any broadcast.
		activity.finish();
	}
}
