/*
 * Single callback that receives the selected PoiPoint.
 */
package com.qualelin.map.location;

import com.qualelin.map.entity.PoiPoint;

public interface PoiSelectListener {
	public void onPoiSelected(PoiPoint poi);
}
