/*
 * Calls the overlay's refresh listener, if set, for any message received; the message contents are
 * ignored.
 */
package com.qualelin.map.overlay;

import android.os.Handler;
import android.os.Message;

/**
 * 更新数据Handler
 */
class RefreshHandler extends Handler {

	final MapOverlay overlay;

	RefreshHandler(MapOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void handleMessage(Message msg) {
		if (overlay.refreshListener != null)
			overlay.refreshListener.onRefresh();
	}
}
