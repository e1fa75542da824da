/*
 * A snapshot of the most recent search, used to rebuild the result screen. It stores the displayed
 * PoiPoint list, a centre coordinate, the page counters, city and keyword, and a search type. The
 * search type is meant to be one of the two int constants, but it defaults to 0 and is never
 * checked.
 */
package com.qualelin.map.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近一次搜索保存实体：（1）周边搜索SURROUND (2)关键字查询KEYWORD
 */
public class SearchSaveEntity implements Serializable{
	public final static int KEYWORD = 1;//关键字查询
	public final static int SURROUND = 2;//周边查询
	
	
	/**
	 * The list starts empty, so callers can add to the live list returned by getPoiPointList.
	 */
	private List<PoiPoint> poiPointList = new ArrayList<PoiPoint>();// 界面展示poi集合
	private double latitude;
	private double longitude;
	
	/**
	 * curPageNo, pageAll and dn are stored independently; nothing checks that the current page
	 * stays within pageAll.
	 */
	private int curPageNo;// 当前页码
	private int pageAll;// 查询结果POI总页码
	private int dn;// 查询结果POI总数量
	
	private String city;
	private String keyword;//关键字查询
	/**
	 * The default 0 matches neither KEYWORD (1) nor SURROUND (2), so an unset entity belongs to no
	 * search type.
	 */
	private int searchType;//周边查询、关键字查询
	/**
	 * This starts as an empty string rather than null, so it can be read safely unless
	 * setSurroundType(null) is called.
	 */
	private String surroundType = ""; // 周边查询或公交更多快搜类别
	
	/**
	 * selIndex defaults to 0 and is not checked against the list size.
	 */
	private int selIndex;//选择的界面index
	
	public String getCity() {
		return city;
	}
	
	public int getCurPageNo() {
		return curPageNo;
	}
	public int getDn() {
		return dn;
	}
	public String getKeyword() {
		return keyword;
	}
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	public int getPageAll() {
		return pageAll;
	}
	public List<PoiPoint> getPoiPointList() {
		return poiPointList;
	}
	public int getSearchType() {
		return searchType;
	}
	public int getSelIndex() {
		return selIndex;
	}
	public String getSurroundType() {
		return surroundType;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setCurPageNo(int curPageNo) {
		this.curPageNo = curPageNo;
	}
	
	public void setDn(int dn) {
		this.dn = dn;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setPageAll(int pageAll) {
		this.pageAll = pageAll;
	}
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
	
	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}
	public void setSurroundType(String surroundType) {
		this.surroundType = surroundType;
	}
	
	
}
