package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics agent (no registry serves it; analytics is not rebuilt).
 * It sends nothing: each call is recorded in events, as "kind:screen or event[:value]".
 */
public class a_2 {
	public static final List<String> events = new ArrayList<String>();

	// a screen is paused
	public static void onPause(Context context) {
		events.add("pause:" + context.getClass().getName());
	}

	// a screen is resumed
	public static void onResume(Context context) {
		events.add("resume:" + context.getClass().getName());
	}

	// an event that lasts begins
	public static void onEventBegin(Context context, String event) {
		events.add("begin:" + event);
	}

	// that event ends
	public static void onEventEnd(Context context, String event) {
		events.add("end:" + event);
	}

	// a one-off event with a value
	public static void onEvent(Context context, String event, String value) {
		events.add("event:" + event + ":" + value);
	}
}
