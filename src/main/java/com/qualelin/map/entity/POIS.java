/*
 * A serializable page of POI results: the list of POI entries plus a count and the strings dn, pn
 * and time, each set independently.
 */
package com.qualelin.map.entity;

import java.io.Serializable;
import java.util.List;

public class POIS implements Serializable {

	/**
	 * POI的集合对象类
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * POI的数量
	 */
	private Integer count;
	private String dn;
	private String pn;
	/**
	 * POI包含单条POI信息
	 */
	private List<POI> poi;
	private String time;
	
	/**
	 * count is a boxed Integer that stays null until set, and unboxing it to int in that state
	 * throws NullPointerException. It is also not derived from the size of poi.
	 */
	public Integer getCount() {
		return count;
	}
	public String getDn() {
		return dn;
	}
	public String getPn() {
		return pn;
	}
	public List<POI> getPoi() {
		return poi;
	}
	public String getTime() {
		return time;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	public void setPoi(List<POI> poi) {
		this.poi = poi;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
