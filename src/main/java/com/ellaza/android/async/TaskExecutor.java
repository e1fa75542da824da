package com.ellaza.android.async;

/**
 * The task side of TaskHandler's messages; nothing in the program runs one.
 */
abstract class TaskExecutor {
	void finish(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled() {
	}
}
