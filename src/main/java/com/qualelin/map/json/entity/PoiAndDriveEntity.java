/*
 * Serializable record of twenty-six public String fields with no methods, so Gson or callers can
 * fill it directly by field name.
 */
package com.qualelin.map.json.entity;

import java.io.Serializable;

public class PoiAndDriveEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String brand;

	public String city;

	public String computelatlon;

	public String confidenceLevel;

	public String context;

	public String detail;

	public String dir;

	public String dist;

	public String doc;

	public String highname;

	public String icon;

	public String id;

	public String keywords;

	public String limithighname;

	public String name;

	public String address;

	public String phone;

	public String pic;

	public String pid;

	public String poitype;

	public String promotion;

	public String referer;

	public String score;

	public String specialtag;

	public String strlatlon;

	public String style;
}
