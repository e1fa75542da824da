/*
 * Single no-argument callback for a refresh event.
 */
package com.qualelin.map.location;

public interface OnRefreshListener {
	public void onRefresh();
}
