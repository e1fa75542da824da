/*
 * Single no-argument callback signalling failure, with no error detail.
 */
package com.qualelin.map.location;

public interface OnFailListener {
	public void onFail();
}
