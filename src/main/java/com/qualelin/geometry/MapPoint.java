/*
 * Plain mutable holder for a latitude, a longitude and an integer level, each with a getter and
 * setter, no validation, and 0 as the default for all three.
 */
package com.qualelin.geometry;

public class MapPoint {
	private double latitude;
	private double longitude;
	private int level;
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public int getLevel() {
		return level;
	}
	

}
