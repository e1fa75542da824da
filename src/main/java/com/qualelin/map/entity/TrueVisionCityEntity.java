/*
 * Plain mutable bean for one true-vision city entry, holding four strings: the alpha field, the
 * city name, the city number and the image URL. Each is null until its setter runs, and the
 * setters store values without checks.
 */
package com.qualelin.map.entity;

/**
 * 实景城市
 *
 */
public class TrueVisionCityEntity {
	
	private String alpha;
	private String cityName;
	private String cityNo;
	private String imageUrl;

	public String getAlpha() {
		return alpha;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityNo() {
		return cityNo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityNo(String cityNo) {
		this.cityNo = cityNo;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
