/*
 * Pairs a stop name with its coordinate text, as a BaseJsonEntity subclass with a no-argument and
 * a two-argument constructor.
 */
package com.qualelin.map.entity;

import com.qualelin.map.json.entity.BaseJsonEntity;

/**
 * 换行线路信息类
 *
 */
public class BusDetailPointInfo extends BaseJsonEntity{

	/**
	 * 站点
	 */
	private String name;
	/**
	 * 坐标
	 */
	private String strlatlon;

	public BusDetailPointInfo() {

	}

	public BusDetailPointInfo(String name, String strlatlon) {
		super();
		this.name = name;
		this.strlatlon = strlatlon;
	}

	public String getName() {
		return name;
	}

	public String getStrlatlon() {
		return strlatlon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStrlatlon(String strlatlon) {
		this.strlatlon = strlatlon;
	}

	@Override
	public String toString() {
		// For name "A" and strlatlon "1,2" this yields "BusDetailPointInfo [name=A,
		// strlatlon=1,2]"; a null field prints as "null".
		return "BusDetailPointInfo [name=" + name + ", strlatlon=" + strlatlon
				+ "]";
	}

}
