/*
 * Two callbacks that receive the first and the second PoiPoint of a pair.
 */
package com.qualelin.map.location;

import com.qualelin.map.entity.PoiPoint;

public interface PoiPairListener {

	public void onPairFirst(PoiPoint poi);

	public void onPairSecond(PoiPoint poi);
}
