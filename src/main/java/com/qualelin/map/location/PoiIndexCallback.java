/*
 * Receives a selected PoiPoint together with an integer index.
 */
package com.qualelin.map.location;

import com.qualelin.map.entity.PoiPoint;

public interface PoiIndexCallback {
	public void onPoiSelected(PoiPoint poi,int index);
}
