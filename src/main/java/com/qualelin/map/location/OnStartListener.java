/*
 * Single no-argument callback fired when something starts.
 */
package com.qualelin.map.location;

public interface OnStartListener {
	public void onStart();
}
