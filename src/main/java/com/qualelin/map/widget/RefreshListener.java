/*
 * Callbacks that PullRefreshListView invokes when a pull is released past its threshold.
 */
package com.qualelin.map.widget;

public interface RefreshListener {
	public void onRefresh();

	public void onLoadMore();
}
