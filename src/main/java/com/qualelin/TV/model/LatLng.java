/*
 * Holds a latitude and longitude pair that is set only through the constructor and read through
 * getters. It implements Serializable so it can be written with Java serialization.
 */
package com.qualelin.TV.model;

import java.io.Serializable;

/**
 * 此类表示一个地理位置坐标。
 *
 */
public class LatLng implements Serializable{
	
	/**
	 * 默认构造函数，纬度和经度为0
	 * 
	 */
	public LatLng() {
	}

	/**
	 * The two values are stored as given, with no range check.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * 此方法返回此坐标的纬度值。
	 * @return 纬度
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * 此方法返回此坐标的经度值。
	 * @return 经度
	 */
	public double getLongitude() {
		return longitude;
	}

	private double latitude;
	private double longitude;
}
