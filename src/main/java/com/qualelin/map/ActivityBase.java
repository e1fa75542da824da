/*
 * Base for the app's screens. Each instance registers a receiver for the "finish" broadcast action
 * in onCreate and unregisters it in onDestroy, so sending that action reaches every open screen
 * built on this class. Pause and resume are also passed to a static hook.
 */
package com.qualelin.map;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.qualelin.map.receiver.FisishActivityBroadcastReceiver;

public class ActivityBase extends Activity {
	/**
	 * Public and static but not final, so reassigning it changes the action that screens created
	 * afterwards listen for.
	 */
	public static String finishAction = "finish";
	protected FisishActivityBroadcastReceiver finishReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishReceiver = new FisishActivityBroadcastReceiver();
		finishReceiver.setActivity(this);
		IntentFilter intentFilter = new IntentFilter(finishAction);
		registerReceiver(finishReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.onResume(this);
	}
}
