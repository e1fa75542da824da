/*
 * A serializable coordinate pair whose values are read and written only through the E6 accessors.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

/*
 * 可序列化的坐标点，经纬度以1E6为单位的整数保存
 */
public class MyGeoPoint implements Serializable{
	private  int longitude;
	private  int latitude;

	/**
	 * Latitude comes first here, though longitude is declared first; for example, new
	 * MyGeoPoint(39900000, 116400000) stores latitude 39900000.
	 */
	public MyGeoPoint(int latitude,int longitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}
	public int getLatitudeE6() {
		return latitude;
	}
	public int getLongitudeE6() {
		return longitude;
	}
	public void setLatitudeE6(int latitude) {
		this.latitude = latitude;
	}
	public void setLongitudeE6(int longitude) {
		this.longitude = longitude;
	}
}
