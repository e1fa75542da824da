/*
 * Serializable city record holding server URL, number and name as strings, a center as lat/lon
 * doubles and as cityCenter text, and an extent string. No code links the two center forms, so
 * each must be set separately.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * 城市信息
 */
public class CityInfo implements Serializable{
	
	/**
	 * Fixed stream version; changing it breaks reading CityInfo objects serialized earlier.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private String cityTruemapServerUrl;
	private String cityNo;
	private String cityName;
	private double lat;
	private double lon;
	private String cityCenter;
	private String cityExtent;

	public String getCityCenter() {
		return cityCenter;
	}

	public String getCityExtent() {
		return cityExtent;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityNo() {
		return cityNo;
	}

	public String getCityTruemapServerUrl() {
		return cityTruemapServerUrl;
	}

	/**
	 * Returns 0.0 if setLat was never called, which cannot be told apart from a real zero
	 * latitude.
	 */
	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public void setCityCenter(String cityCenter) {
		this.cityCenter = cityCenter;
	}

	public void setCityExtent(String cityExtent) {
		this.cityExtent = cityExtent;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityNo(String cityNo) {
		this.cityNo = cityNo;
	}

	public void setCityTruemapServerUrl(String cityTruemapServerUrl) {
		this.cityTruemapServerUrl = cityTruemapServerUrl;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
	
	
}
