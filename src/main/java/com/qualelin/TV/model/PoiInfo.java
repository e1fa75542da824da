/*
 * Mutable holder for one point of interest: its name, coordinate, distance, address, index and
 * selection state.
 */
package com.qualelin.TV.model;

/**
* 兴趣点信息
*/
public class PoiInfo {

	private String name;//兴趣点名称
	private LatLng position;//兴趣点坐标
	/**
	 * Nothing is computed here; this is whatever value a caller last passed to setDistance, or 0.
	 */
	private double distance;//兴趣点距离
	private String address;//兴趣点地址
	private int id;//兴趣点下标
	private boolean flag;//兴趣点的选择状态
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public LatLng getPosition() {
		return position;

	}
	/**
	 * Stores the caller's LatLng reference itself, so the two share one object.
	 */
	public void setPosition(LatLng pkPosition) {
		this.position = pkPosition;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
