/*
 * A serializable saved form of a route. It repeats the summary strings, the RoutePoint list and
 * the selection state, but holds path points as MyGeoPoint integer coordinates and leaves out the
 * index list and driving type. The path lists start empty, and getters hand out the live lists for
 * in-place filling.
 */
package com.qualelin.map.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *路径规划线路保存实体
 */
public class RouteSaveEntity implements Serializable{

	private String detail;//线路描述  xxx公交  xxx快速路
	private String distance;//距离
	private String time;//时间
	private String line;//线路经过地点
	private List<RoutePoint> routePointList = new ArrayList<RoutePoint>();//转弯点集合,起点，终点
	
	/**
	 * Defaults to false until setSel is called.
	 */
	private boolean isSel = false;// 该线路一次路线是否被选择
	
	/**
	 * Each point stores latitude first in millionths; for example, 31.23, 121.47 becomes new
	 * MyGeoPoint(31230000, 121470000).
	 */
	private List<ArrayList<MyGeoPoint>> vehicleLinePointLists = new ArrayList<ArrayList<MyGeoPoint>>();//驾车路线点集 
	private List<ArrayList<MyGeoPoint>> walkLinePointLists = new ArrayList<ArrayList<MyGeoPoint>>();//步行路线点集
	
	/**
	 * selIndex defaults to 0 and is not checked against any list size.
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
	
	
	public String getTime() {
		return time;
	}
	public List<ArrayList<MyGeoPoint>> getVehicleLinePointLists() {
		return vehicleLinePointLists;
	}
	public List<ArrayList<MyGeoPoint>> getWalkLinePointLists() {
		return walkLinePointLists;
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
	 * Passing null replaces the empty default list, so readers must then check for null.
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
	
	public void setTime(String time) {
		this.time = time;
	}
	public void setVehicleLinePointLists(
			List<ArrayList<MyGeoPoint>> vehicleLinePointLists) {
		this.vehicleLinePointLists = vehicleLinePointLists;
	}
	public void setWalkLinePointLists(
			List<ArrayList<MyGeoPoint>> walkLinePointLists) {
		this.walkLinePointLists = walkLinePointLists;
	}
	
}
