package com.qualelin.map.overlay;

public interface ResetLocationListener {
	/**
	 * Called by MapOverlay each time its a() runs, before the base handling.
	 */
	void onMove();
}
