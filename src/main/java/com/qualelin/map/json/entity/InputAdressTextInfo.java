/*
 * Holds the start and end of a route query. For each end it keeps a text, a point string, a second
 * text in disStartText or disEndText, a city name and city coordinates, plus a navType flag array.
 * The predicate methods classify each end by which of these are empty, and they use TextUtils so
 * that null and empty strings count alike.
 */
package com.qualelin.map.json.entity;

import android.text.TextUtils;

/**
 * 搜索的地址相关信息
 * 
 */
public class InputAdressTextInfo extends BaseJsonEntity {

	/**
	 * Each end keeps its text and point separately; isSameLocation compares point strings as whole
	 * strings, so equal coordinates written differently count as different.
	 */
	private String startText;
	private String startPoint;
	private String endText;
	private String endPoint;
	private String disStartText;
	private String disEndText;
	/**
	 * The coordinates default to 0.0 until set, so an unset city cannot be told apart from one at
	 * 0,0.
	 */
	private double startCityLat;
	private double startCityLon;
	private double endCityLat;
	private double endCityLon;
	private String startCity;
	private String endCity;

	/**
	 * Null until setNavType runs; the setter keeps the caller's array itself, so later writes to
	 * that array show here.
	 */
	private boolean[] navType;

	public void setStartLocFields(String text, String point, String city) {

	}

	public void setEndLocFields(String text, String point, String city) {

	}

	/**
	 * 导航参数是否完整
	 */
	public String checkNaviFieldsIsFull() {
		String strTip = null;
		return strTip;
	}

	private boolean isEmptyStartFields() {
		return TextUtils.isEmpty(getDisStartText()) && TextUtils.isEmpty(getStartText())
				&& TextUtils.isEmpty(getStartPoint());
	}

	private boolean isEmptyEndFields() {
		return TextUtils.isEmpty(getDisEndText()) && TextUtils.isEmpty(getEndText()) && TextUtils.isEmpty(getEndPoint());
	}

	public String getStartText() {
		return startText;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public String getEndText() {
		return endText;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setStartText(String startText) {
		this.startText = startText;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndText(String endText) {
		this.endText = endText;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getDisStartText() {
		return disStartText;
	}

	public String getDisEndText() {
		return disEndText;
	}

	public double getStartCityLat() {
		return startCityLat;
	}

	public double getStartCityLon() {
		return startCityLon;
	}

	public double getEndCityLat() {
		return endCityLat;
	}

	public double getEndCityLon() {
		return endCityLon;
	}

	public String getStartCity() {
		return startCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setDisStartText(String disStartText) {
		this.disStartText = disStartText;
	}

	public void setDisEndText(String disEndText) {
		this.disEndText = disEndText;
	}

	public void setStartCityLat(double startCityLat) {
		this.startCityLat = startCityLat;
	}

	public void setStartCityLon(double startCityLon) {
		this.startCityLon = startCityLon;
	}

	public void setEndCityLat(double endCityLat) {
		this.endCityLat = endCityLat;
	}

	public void setEndCityLon(double endCityLon) {
		this.endCityLon = endCityLon;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	/**
	 * Both the text and the point must be non-empty; text "A" with a null point gives false.
	 */
	public boolean isStartFull() {
		return !TextUtils.isEmpty(getStartText()) && !TextUtils.isEmpty(getStartPoint());
	}

	public boolean isEndFull() {
		return !TextUtils.isEmpty(getEndText()) && !TextUtils.isEmpty(getEndPoint());
	}

	/**
	 * @Description:判断是否是用户直接输入
	 * @return: boolean
	 */
	public boolean isEndUserInput() {
		// True only for typed text with no point: endText "X", disEndText "X" and endPoint null
		// give true; the same values with endPoint set, or with disEndText "Y", give false.
		return !TextUtils.isEmpty(getEndText()) && TextUtils.equals(getDisEndText(), getEndText())
				&& TextUtils.isEmpty(getEndPoint());
	}

	/**
	 * @Description:判断是否是用户直接输入
	 * @return: boolean
	 */
	public boolean isStartUserInput() {
		// Mirrors isEndUserInput for the start fields.
		return !TextUtils.isEmpty(getStartText()) && TextUtils.equals(getDisStartText(), getStartText())
				&& TextUtils.isEmpty(getStartPoint());
	}

	/**
	 * Same test as isStartFull, so the two always agree; editing one does not change the other.
	 */
	public boolean isStartLocPickByMap() {
		return !TextUtils.isEmpty(getStartText()) && !TextUtils.isEmpty(getStartPoint());
	}

	/**
	 * Same test as isEndFull, so the two always agree.
	 */
	public boolean isEndLocPickByMap() {
		return !TextUtils.isEmpty(getEndText()) && !TextUtils.isEmpty(getEndPoint());
	}

	public boolean[] getNavType() {
		return navType;
	}

	public void setNavType(boolean navType[]) {
		this.navType = navType;
	}

	/** 起终点是否相同 */
	public boolean isSameLocation() {
		// && binds before ||. The result is "both texts empty", or "no start point and texts
		// equal", or "start point set and points equal". Unset points fall back to comparing
		// texts. Texts "A" and "B" with equal points also give true.
		return TextUtils.isEmpty(getStartText()) && TextUtils.equals(getStartText(), getEndText())
				|| TextUtils.isEmpty(getStartPoint()) && TextUtils.equals(getStartText(), getEndText())
				|| !TextUtils.isEmpty(getStartPoint()) && TextUtils.equals(getStartPoint(), getEndPoint());
	}

}
