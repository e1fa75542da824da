/*
 * Receives a PoiPoint together with an integer index or code.
 */
package com.qualelin.map.location;

import com.qualelin.map.entity.PoiPoint;

public interface PoiActionCallback {
	public void onPoiAction(PoiPoint poi,int index);
}
