/*
 * GeoPoint subclass that adds one int cross type; the point itself is set only through the
 * superclass constructor.
 */
package com.qualelin.map.entity;

import com.ellaza.android.maps.GeoPoint;

/**
 * 线路绘制时线中点类
 * 
 * 
 */

public class GeoPointCross extends GeoPoint {
	/** 交叉点类型 **/
	private int crossType;

	public GeoPointCross(int iLatitudeE6, int iLongitudeE6) {
		super(iLatitudeE6, iLongitudeE6);
	}

	/**
	 * Returns 0 until setCrossType is called.
	 */
	public int getCrossType() {
		return crossType;
	}

	public void setCrossType(int crossType) {
		this.crossType = crossType;
	}

}
