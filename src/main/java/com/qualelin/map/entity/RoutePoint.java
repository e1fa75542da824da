/*
 * A single key point on a route: a position as double latitude/longitude, road names and turn
 * details as strings, a voice-guide string, a tvFlag int and a geohash string. Every member is a
 * plain accessor, and no field is derived from another.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * 路线关键点实体
 */
public class RoutePoint implements Serializable{

	/**
	 * Because distance is stored as a string, sorting points by distance needs numeric parsing
	 * first.
	 */
	private String distance; // 距起点距离
	private String streetName; // 前方道路名
	private String nextSteetName; // 后方道路名
	private String name; // 转弯点名
	private String turnType; // 转向类型
	/**
	 * Unset coordinates read as 0.0, so an unfilled point looks like a real point at 0,0.
	 */
	private double latitude; // 坐标
	private double longitude; // 坐标
	private String guide; // 语音播报
	/**
	 * turnCode and turnType are set independently, and nothing keeps them consistent.
	 */
	private String turnCode; // 转向码
	private String walkCarType; //步行工具类型
	/**
	 * Defaults to 0 when not set.
	 */
	private int tvFlag; //此关键点是否能进行电视导航
	/**
	 * The geohash is stored, not computed, so changing the latitude or longitude does not update
	 * it.
	 */
	private String geohash; //当前点的geohash值
	private String thumbnailUrl;
	
	public String getDistance() {
		return distance;
	}
	public String getGeohash() {
		return geohash;
	}
	public String getGuide() {
		return guide;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getName() {
		return name;
	}
	public String getNextSteetName() {
		return nextSteetName;
	}
	public String getStreetName() {
		return streetName;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public String getTurnCode() {
		return turnCode;
	}
	public String getTurnType() {
		return turnType;
	}
	public int getTvFlag() {
		return tvFlag;
	}
	
	public String getWalkCarType() {
		return walkCarType;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setGeohash(String geohash) {
		this.geohash = geohash;
	}
	public void setGuide(String guide) {
		this.guide = guide;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNextSteetName(String nextSteetName) {
		this.nextSteetName = nextSteetName;
	}
	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setTurnCode(String turnCode) {
		this.turnCode = turnCode;
	}
	public void setTurnType(String turnType) {
		this.turnType = turnType;
	}
	public void setTvFlag(int tvFlag) {
		this.tvFlag = tvFlag;
	}
	
	public void setWalkCarType(String walkCarType) {
		this.walkCarType = walkCarType;
	}
}
