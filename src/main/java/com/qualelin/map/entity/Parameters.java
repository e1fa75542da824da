/*
 * Public string fields echoing request parameters, grouped by the existing markers into an
 * all-search section and a route-planning section. Every value, including lat, lon, width and
 * height, is a String.
 */
package com.qualelin.map.entity;

public class Parameters {
	/**
	 * Coordinates are kept as text, so callers must parse them before doing arithmetic.
	 */
	public String lat;
	public String lon;
	//----------------------搜索ALL--------------------------------------
	public String all;
	public String centerPoi;
	public String city;
	public String cn;
	public String customer;
	public String encode;
	public String height;
	public String key;
	public String mid;
	public String multiType;
	public String nlimit;
	/**
	 * pn and rn are strings as well, so any paging arithmetic needs parsing first.
	 */
	public String pn;
	public String poitype;
	public String query;
	public String range;
	public String refcenter;
	public String rn;
	public String sort;
	public String sortByRank;
	public String strlatlon;
	public String type;
	public String userbuy;
	public String version;
	public String width;
	public String keytype;
	
	//-----------------------路径规划---------------------------
	public String dest;
	public String method;
	public String orig;
	public String style;
	public String merge;

}
