/*
 * Clears the map activity's overlays whenever a broadcast this receiver is registered for arrives.
 */
package com.qualelin.map.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualelin.map.MapViewActivity;

public class ClearOverlayBroadcastReceiver extends BroadcastReceiver {

	private MapViewActivity activity;

	public void setActivity(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// setActivity must have been called before the first broadcast arrives.
		activity.clearOverlay();
	}
}
