/*
 * Single no-argument callback signalling that an action happened.
 */
package com.qualelin.map.location;

public interface OnActionListener {
	public void onAction();
}
