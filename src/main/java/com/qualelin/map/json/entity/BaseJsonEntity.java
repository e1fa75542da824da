/*
 * Serializable base for the response entities in this package, sharing a city name and station
 * fields. It supplies three hooks that subclasses override: isNullEntity, isNeedGetTvFlags and
 * getTvCoords, which answer false, false and null in this class.
 */
package com.qualelin.map.json.entity;

import com.qualelin.TV.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseJsonEntity implements Serializable {
	public String cityName = null;// 城市名称
	/**
	 * 站点列表
	 */
	private ArrayList<TrueVisionStationInfoEntity> stationInfoList = null;
	/**
	 * Both lists start null, not empty, so their getters return null until a setter runs.
	 */
	private ArrayList<String> testGeoPoint = null;

	/**
	 * 站点详细
	 */
	public TrueVisionStationInfoEntity stationInfo;
	/**
	 * 是否有true vision
	 */
	public boolean isHasTrueVision;

	public ArrayList<TrueVisionStationInfoEntity> getStationInfoList() {
		return stationInfoList;
	}

	public ArrayList<String> getTestGeoPoint() {
		return testGeoPoint;
	}

	public void setStationInfoList(ArrayList<TrueVisionStationInfoEntity> stationInfoList) {
		this.stationInfoList = stationInfoList;
	}

	public void setTestGeoPoint(ArrayList<String> testGeoPoint) {
		this.testGeoPoint = testGeoPoint;
	}

	public boolean isNullEntity() {
		return false;
	}

	/**
	 * 是否需要去获取透视信息
	 */
	public boolean isNeedGetTvFlags() {
		return false;
	}

	/**
	 * 获取透视点相关的点数据
	 */
	public ArrayList<LatLng> getTvCoords() {
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}
}
