/*
 * A serializable container for a complete POI search result. It holds the query terms (city,
 * keyword, key type, POI type, query centre, range) alongside the response parts: a Mapinfo, a
 * Parameters object echoing request values, and a POIS collection with the results. Two boolean
 * flags describe brand-search modes, and both default to false. Accessors only store and return
 * values, with no checks.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

public class POIAllInfo implements Serializable{
	
	/**
	 * 搜索POI的完整数据类，实体与服务器json对应
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 城市码
	 */
	private String city;
	/**
	 * gocity is stored separately from city, and nothing here relates the two.
	 */
	private String gocity;
	private String keyType;
	/**
	 * 关键字
	 */
	private String keyword;
	/**
	 * Nested objects are held by reference; the setters and getters share the same instance with
	 * the caller.
	 */
	private Mapinfo mapinfo;
	private String nckeyword;
	private Parameters parameters;
	/**
	 * POI类型
	 */
	private String poiType;
	/**
	 * POI集合
	 */
	private POIS pois;
	/**
	 * 中心点
	 */
	private String querycenter;
	
	/**
	 * The range is a string, so any numeric use requires parsing by the caller.
	 */
	private String range;
	
	private String samekeyword;
	
	private String strlatlon;
	
	private boolean isBrandQuery;//是否是品牌多点搜索
	/**
	 * This flag is independent of isBrandQuery; either can be true without the other.
	 */
	private boolean isMultiPointBrand;
	
	public String getCity() {
		return city;
	}
	public String getGocity() {
		return gocity;
	}
	public String getKeyType() {
		return keyType;
	}
	public String getKeyword() {
		return keyword;
	}
	public Mapinfo getMapinfo() {
		return mapinfo;
	}
	public String getNckeyword() {
		return nckeyword;
	}
	public Parameters getParameters() {
		return parameters;
	}
	public String getPoiType() {
		return poiType;
	}
	public POIS getPois() {
		return pois;
	}
	public String getQuerycenter() {
		return querycenter;
	}
	public String getRange() {
		return range;
	}
	public String getSamekeyword() {
		return samekeyword;
	}
	public String getStrlatlon() {
		return strlatlon;
	}
	
	/**
	 * With the boolean accessor pattern, bean tools expose these flags as brandQuery and
	 * multiPointBrand.
	 */
	public boolean isBrandQuery() {
		return isBrandQuery;
	}
	
	public boolean isMultiPointBrand() {
		return isMultiPointBrand;
	}
	
	public void setBrandQuery(boolean isBrandQuery) {
		this.isBrandQuery = isBrandQuery;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setGocity(String gocity) {
		this.gocity = gocity;
	}
	
	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setMapinfo(Mapinfo mapinfo) {
		this.mapinfo = mapinfo;
	}
	
	public void setMultiPointBrand(boolean isMultiPointBrand) {
		this.isMultiPointBrand = isMultiPointBrand;
	}
	public void setNckeyword(String nckeyword) {
		this.nckeyword = nckeyword;
	}
	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}
	public void setPoiType(String poiType) {
		this.poiType = poiType;
	}
	/**
	 * Replacing pois swaps the whole collection; it may be null, so readers should check before
	 * calling getPoi.
	 */
	public void setPois(POIS pois) {
		this.pois = pois;
	}
	public void setQuerycenter(String querycenter) {
		this.querycenter = querycenter;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public void setSamekeyword(String samekeyword) {
		this.samekeyword = samekeyword;
	}
	public void setStrlatlon(String strlatlon) {
		this.strlatlon = strlatlon;
	}
	
	

}
