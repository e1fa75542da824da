/*
 * Route favorite that implements FavoriteInterface, so favorite lists can ask it for its kind and
 * its time stamp. It stores start and end names and coordinates, distance, time, nickname, insert
 * time and a RouteSaveEntity. Distance and time are strings, not numbers. It does not implement
 * Serializable.
 */
package com.qualelin.map.entity;

public class DBRouteFavEntity implements FavoriteInterface {
	/**
	 * 路线实体类
	 */

	private String destNail; // 终点名
	private String distance; // 总里程
	private String time; // 预计时间
	private String end; // 终点坐标
	private String nickName;// 别名
	private String insertTime;// 存入数据库的时间
	private String start;// 起点坐标
	private String startNail;// 起点名
	/**
	 * Stored as a plain int with no range check, so any value set is returned unchanged.
	 */
	private int tripMode;// 路线偏好类型
	private String threeWay;
	private String name;
	private RouteSaveEntity saveEntity;

	/**
	 * Always reports kind 1, the value this class uses to mark route favorites among
	 * FavoriteInterface objects.
	 */
	@Override
	public int favoriteType() {
		// 路线收藏类型
		return 1;
	}

	public String getDestNail() {
		return destNail;
	}

	public String getDistance() {
		return distance;
	}

	public String getEnd() {
		return end;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public RouteSaveEntity getSaveEntity() {
		return saveEntity;
	}

	public String getStart() {
		return start;
	}

	public String getStartNail() {
		return startNail;
	}

	public String getThreeWay() {
		return threeWay;
	}

	public String getTime() {
		return time;
	}

	public int getTripMode() {
		return tripMode;
	}

	public void setDestNail(String destNail) {
		this.destNail = destNail;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSaveEntity(RouteSaveEntity saveEntity) {
		this.saveEntity = saveEntity;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setStartNail(String startNail) {
		this.startNail = startNail;
	}

	public void setThreeWay(String threeWay) {
		this.threeWay = threeWay;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTripMode(int tripMode) {
		this.tripMode = tripMode;
	}

	/**
	 * Returns insertTime as stored, so the result is null until setInsertTime is called; both
	 * branches give the same value.
	 */
	@Override
	public String timeStamp() {
		if(insertTime != null) {
			return insertTime;
		} else {
			return null;
		}
	}

}
