/*
 * Callback for MapOverlay's first-fix refresh, delivered through RefreshHandler.
 */
package com.qualelin.map.overlay;

/**
 * 数据刷新监听
 */
public interface OnRefreshListener {
	void onRefresh();
}
