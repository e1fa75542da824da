/*
 * Single callback that receives one PoiPoint.
 */
package com.qualelin.map.location;

import com.qualelin.map.entity.PoiPoint;

public interface PoiCallback {
	void onPoiEvent(PoiPoint poi);
}
