/*
 * Delayed task posted by TouchActionListener that unchecks followToggle, reached through the
 * listener's activity field.
 */
package com.qualelin.map;

class UncheckRunnable implements Runnable {
	UncheckRunnable(TouchActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.followToggle.setChecked(false);
	}

	final TouchActionListener listener;
}
