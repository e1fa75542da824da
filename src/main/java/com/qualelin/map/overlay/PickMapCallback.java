package com.qualelin.map.overlay;

import com.ellaza.android.maps.GeoPoint;

/**
 * 地图事件监听
 */
public interface PickMapCallback {

	/**
	 * 地图事件
	 * @param eventId 事件类型
	 * @param point 事件位置，可为null
	 */
	void onMapEvent(int eventId, GeoPoint point);
}
