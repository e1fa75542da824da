/*
 * A mutable holder for start-up configuration values: two offset strings with a boolean that
 * switches their use, the latest version string and its URL, a list of CityInfo entries with a
 * separate count string, and a size string. Values are set either all at once through the full
 * constructor or one by one through setters after the empty constructor. No value is parsed,
 * checked or converted here.
 */
package com.qualelin.map.entity;

import java.util.List;

public class InitConfig {

	private String offsetY;
	private String offsetX;
	private String latestVersionUrl;
	private String latestVersion;
	/**
	 * Because the accessors are isUseOffset/setUseOffset, bean-based tools see this property as
	 * useOffset, not isUseOffset.
	 */
	private boolean isUseOffset;
	private List<CityInfo> citys;
	/**
	 * This is kept apart from citys, and nothing here keeps it equal to the list size.
	 */
	private String cityCount;
	private String apkSize;

	public InitConfig() {
		
	}
	/**
	 * Parameters run offsetY before offsetX, the reverse of the usual X,Y order, so callers must
	 * pass Y first.
	 */
	public InitConfig(String offsetY, String offsetX, String latestVersionUrl,
			String latestVersion, boolean isUseOffset,List<CityInfo> citys, String cityCount,String apkSize) {
		this.offsetY = offsetY;
		this.offsetX = offsetX;
		this.latestVersionUrl = latestVersionUrl;
		this.latestVersion = latestVersion;
		this.isUseOffset =isUseOffset;
		// The list reference is stored as passed, so later changes made by the caller show through
		// getCitys.
		this.citys = citys;
		this.cityCount = cityCount;
		this.apkSize = apkSize;
	}
	public String getApkSize() {
		return apkSize;
	}
	
	public String getCityCount() {
		return cityCount;
	}

	public List<CityInfo> getCitys() {
		return citys;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getLatestVersionUrl() {
		return latestVersionUrl;
	}

	public String getOffsetX() {
		return offsetX;
	}

	public String getOffsetY() {
		return offsetY;
	}

	public boolean isUseOffset() {
		return isUseOffset;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public void setCityCount(String cityCount) {
		this.cityCount = cityCount;
	}

	public void setCitys(List<CityInfo> citys) {
		this.citys = citys;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public void setLatestVersionUrl(String latestVersionUrl) {
		this.latestVersionUrl = latestVersionUrl;
	}

	public void setOffsetX(String offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(String offsetY) {
		this.offsetY = offsetY;
	}

	public void setUseOffset(boolean isUseOffset) {
		this.isUseOffset = isUseOffset;
	}

	
}
