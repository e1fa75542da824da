/*
 * Sends an empty message with what 1, so the refresh runs on the handler's thread.
 */
package com.qualelin.map.overlay;

import android.os.Handler;

/**
 * 刷新任务，发送刷新消息
 */
class RefreshRunnable implements Runnable {

	final MapOverlay overlay;
	private Handler handler;

	public RefreshRunnable(MapOverlay overlay, Handler handler) {
		this.overlay = overlay;
		this.handler = handler;
	}

	public void run() {
		handler.sendEmptyMessage(1);
	}

}
