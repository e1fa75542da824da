/*
 * Groups a list of Bus options with a count and a time, both kept as strings, so any parsing falls
 * to the caller.
 */
package com.qualelin.map.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 路线信息
 */
public class BusSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private String count;
	private String time;

	/** 路段集合 */
	private List<Bus> busList;

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<Bus> getBusList() {
		return busList;
	}

	public String getCount() {
		return count;
	}

	public String getTime() {
		return time;
	}

	public void setBusList(List<Bus> busList) {
		this.busList = busList;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
