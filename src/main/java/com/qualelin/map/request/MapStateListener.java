/*
 * Receives a finished Response on the main thread from RequestManager.
 */
package com.qualelin.map.request;

public interface MapStateListener {
	void onResponse(Response task);
}
