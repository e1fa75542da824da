/*
 * Single no-argument callback signalling a dismissal.
 */
package com.qualelin.map.location;

public interface OnDismissListener {
	public void onDismiss();
}
