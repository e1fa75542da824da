/*
 * A serializable collection of Drive objects, with a count and a time string set independently of
 * the list.
 */
package com.qualelin.map.entity;

import java.io.Serializable;
import java.util.List;

public class Routes implements Serializable{

	/**
	 * 路线的集合对象类
	 */
	private static final long serialVersionUID = 1L;
	private Integer count;
	private List<Drive> drives;
	private String time;
	
	/**
	 * count is a boxed Integer that is null until set; unboxing it to int then throws
	 * NullPointerException.
	 */
	public Integer getCount() {
		return count;
	}
	public List<Drive> getDrives() {
		return drives;
	}
	public String getTime() {
		return time;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public void setDrives(List<Drive> drives) {
		this.drives = drives;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
}
