/*
 * Describes one planned route: text summary fields, an ordered list of RoutePoint, nested
 * coordinate lists for the vehicle and walking parts, an index list, and selection state. The
 * point collections start as empty ArrayLists, while the index list starts as null. Getters return
 * the live lists, so callers add to them in place, and setters replace a whole list.
 */
package com.qualelin.map.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *路径规划线路实体
 */
public class RouteEntity implements Serializable{

	private String detail;//线路描述  xxx公交  xxx快速路
	private String distance;//距离
	private String time;//时间
	private String line;//线路经过地点
	/**
	 * Starting empty lets callers add points without a null check, unless a setter later replaces
	 * the list with null.
	 */
	private List<RoutePoint> routePointList = new ArrayList<RoutePoint>();//转弯点集合,起点，终点
	
	private boolean isSel = false;// 该线路一次路线是否被选择
	/**
	 * This list has no initializer, so it stays null until setmCrossIndexList is called.
	 */
	private List<Integer> mCrossIndexList;//转弯、班车在路线点集中的索引集合
	/**
	 * The outer element type is ArrayList, not List, so only ArrayList instances can be added or
	 * passed to the setter.
	 */
	private List<ArrayList<GeoPointCross>> vehicleLinePointLists=new ArrayList<ArrayList<GeoPointCross>>();//驾车路线点集 
	private List<ArrayList<GeoPointCross>> walkLinePointLists=new ArrayList<ArrayList<GeoPointCross>>();//步行路线点集
	
	private int selfDrivingType;//路径类型
	/**
	 * The default is 0, the same value as an explicit selection of the first entry.
	 */
	private int selIndex;//最近一次选择的路线
	public String getDetail() {
		return detail;
	}
	public String getDistance() {
		return distance;
	}
	public String getLine() {
		return line;
	}
	public List<RoutePoint> getRoutePointList() {
		return routePointList;
	}
	
	public int getSelIndex() {
		return selIndex;
	}
	public int getSelfDrivingType() {
		return selfDrivingType;
	}
	
	public String getTime() {
		return time;
	}
	public List<ArrayList<GeoPointCross>> getVehicleLinePointLists() {
		return vehicleLinePointLists;
	}
	public List<ArrayList<GeoPointCross>> getWalkLinePointLists() {
		return walkLinePointLists;
	}
	
	/**
	 * The getter and setter use the field name as written, giving getmCrossIndexList and
	 * setmCrossIndexList.
	 */
	public List<Integer> getmCrossIndexList() {
		return mCrossIndexList;
	}
	
	public boolean isSel() {
		return isSel;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public void setLine(String line) {
		this.line = line;
	}
	/**
	 * Passing null here replaces the empty default, and later getRoutePointList().add would then
	 * throw.
	 */
	public void setRoutePointList(List<RoutePoint> routePointList) {
		this.routePointList = routePointList;
	}
	
	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}
	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}
	public void setSelfDrivingType(int selfDrivingType) {
		this.selfDrivingType = selfDrivingType;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	public void setVehicleLinePointLists(
			List<ArrayList<GeoPointCross>> vehicleLinePointLists) {
		this.vehicleLinePointLists = vehicleLinePointLists;
	}
	public void setWalkLinePointLists(
			List<ArrayList<GeoPointCross>> walkLinePointLists) {
		this.walkLinePointLists = walkLinePointLists;
	}
	
	
	public void setmCrossIndexList(List<Integer> mCrossIndexList) {
		this.mCrossIndexList = mCrossIndexList;
	}
	
}
