package com.qualelin.map.overlay;

public interface ResetLocationListener {
	/**
	 * Called by MapOverlay each time its dispatchTap() runs, before the base handling.
	 */
	void onMove();
}
