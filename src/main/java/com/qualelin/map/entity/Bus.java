/*
 * Holds one transit route option as a serializable bean. It carries text fields for detail, line,
 * station and map center, and numbers for distance, zoom, time, id and bus rate. It also holds
 * lists of Walk and Vehicle objects. Nothing is computed here: every value comes in through a
 * setter and leaves unchanged through the matching getter.
 */
package com.qualelin.map.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 站点信息类
 */
public class Bus implements Serializable{
	/**
	 * Fixed stream version; changing it makes previously serialized Bus objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/** 详情 */
	private String detail;
	/** 距离 */
	private double distance;
	/** 路线 */
	private String line;
	/** 站点 */
	private String station;
	/** 中点 */
	private String routecenter;
	/** 缩放比例 */
	private int routezoom;
	/** 时间 */
	private long time;
	/** id */
	private int id;
	/** 执车比 */
	private double busrate;
	/** 步行路段 */
	private ArrayList<Walk> walkroutes;
	/** 几何信息 */
	private ArrayList<Vehicle> routelatlons;

	public double getBusrate() {
		return busrate;
	}

	public String getDetail() {
		return detail;
	}

	public double getDistance() {
		return distance;
	}

	public int getId() {
		return id;
	}

	public String getLine() {
		return line;
	}

	public String getRoutecenter() {
		return routecenter;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits by the caller change this object; null
	 * until setRoutelatlons is called.
	 */
	public ArrayList<Vehicle> getRoutelatlons() {
		return routelatlons;
	}

	public int getRoutezoom() {
		return routezoom;
	}

	public String getStation() {
		return station;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Same as getRoutelatlons: the live list or null.
	 */
	public ArrayList<Walk> getWalkroutes() {
		return walkroutes;
	}

	public void setBusrate(double busrate) {
		this.busrate = busrate;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public void setRoutecenter(String routecenter) {
		this.routecenter = routecenter;
	}

	public void setRoutelatlons(ArrayList<Vehicle> routelatlons) {
		this.routelatlons = routelatlons;
	}

	public void setRoutezoom(int routezoom) {
		this.routezoom = routezoom;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setWalkroutes(ArrayList<Walk> walkroutes) {
		this.walkroutes = walkroutes;
	}

}
