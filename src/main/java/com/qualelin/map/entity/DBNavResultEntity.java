/*
 * Serializable record of one route-finding result: style id, style, tv, tvurl, navigation text,
 * type and a lonlat string. Every field is a String, stored and returned without parsing.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

public class DBNavResultEntity implements Serializable {
	/**
	 * 寻路结果
	 */
	private static final long serialVersionUID = 1L;
	private String styleid; // id
	private String style; // 线段的分色
	private String tv; // 电视通
	private String tvurl; // 电视通url
	private String navinfo; // 线段信息
	private String type; // 路线类型
	private String lonlat; // 经纬度

	/**
	 * The whole coordinate value arrives as one string, and any splitting into numbers is left to
	 * the caller.
	 */
	public String getLonlat() {
		return lonlat;
	}

	public String getNavinfo() {
		return navinfo;
	}

	public String getStyle() {
		return style;
	}

	public String getStyleid() {
		return styleid;
	}

	public String getTv() {
		return tv;
	}

	public String getTvurl() {
		return tvurl;
	}

	public String getType() {
		return type;
	}

	public void setLonlat(String lonlat) {
		this.lonlat = lonlat;
	}

	public void setNavinfo(String navinfo) {
		this.navinfo = navinfo;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setStyleid(String styleid) {
		this.styleid = styleid;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}

	public void setTvurl(String tvurl) {
		this.tvurl = tvurl;
	}

	public void setType(String type) {
		this.type = type;
	}

}
