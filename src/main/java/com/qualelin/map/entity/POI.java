/*
 * A flat, serializable record for a single search-result point in which every field is a String,
 * including score, dist and the two lat/lon fields. It is built either through the full positional
 * constructor or empty and then filled through setters. There is no parsing, validation or link
 * between fields, so callers that need numbers or coordinates must convert the strings themselves.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

public class POI implements Serializable {
	/**
	 * The fixed version ID keeps stored instances readable after compatible class changes;
	 * changing it makes earlier serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String brand;
	private String city;
	/**
	 * Both this and strlatlon are raw strings; neither is split into numbers here, and nothing
	 * keeps the two in agreement.
	 */
	private String computelatlon;
	private String confidenceLevel;
	private String context;
	private String detail;
	private String dir;
	/**
	 * Since the distance is a String, comparing values as strings orders "10" before "9", so parse
	 * before sorting.
	 */
	private String dist;
	private String doc;
	private String highname;
	private String icon;
	/**
	 * id and pid are separate fields, and nothing checks that one refers to the other.
	 */
	private String id;
	private String keywords;
	private String limithighname;
	private String name;
	private String phone;
	private String pic;
	private String pid;
	private String poitype;
	private String promotion;
	private String referre;
	/**
	 * Like dist, the score is a string, so ranking by score needs numeric parsing first.
	 */
	private String score;
	private String specialtag;
	private String strlatlon;

	private String style;

	/**
	 * All 26 parameters are Strings in the same order as the field declarations, so the compiler
	 * cannot catch two swapped arguments; for example, passing name where id is expected compiles
	 * silently.
	 */
	public POI(String address, String brand, String city, String computelatlon,
			String confidenceLevel, String context, String detail, String dir,
			String dist, String doc, String highname, String icon, String id,
			String keywords, String limithighname, String name, String phone,
			String pic, String pid, String poitype, String promotion,
			String referre, String score, String specialtag, String strlatlon,
			String style) {
		this.address = address;
		this.brand = brand;
		this.city = city;
		this.computelatlon = computelatlon;
		this.confidenceLevel = confidenceLevel;
		this.context = context;
		this.detail = detail;
		this.dir = dir;
		this.dist = dist;
		this.doc = doc;
		this.highname = highname;
		this.icon = icon;
		this.id = id;
		this.keywords = keywords;
		this.limithighname = limithighname;
		this.name = name;
		this.phone = phone;
		this.pic = pic;
		this.pid = pid;
		this.poitype = poitype;
		this.promotion = promotion;
		this.referre = referre;
		this.score = score;
		this.specialtag = specialtag;
		this.strlatlon = strlatlon;
		this.style = style;
	}

	/**
	 * The empty constructor lets code create a blank instance and fill it through setters; until
	 * then, every getter returns null.
	 */
	public POI() {
	}

	/**
	 * Each getter returns the stored reference unchanged, which is null for any field never set.
	 */
	public String getAddress() {
		return address;
	}

	public String getBrand() {
		return brand;
	}

	public String getCity() {
		return city;
	}

	public String getComputelatlon() {
		return computelatlon;
	}

	public String getConfidenceLevel() {
		return confidenceLevel;
	}

	public String getContext() {
		return context;
	}

	public String getDetail() {
		return detail;
	}

	public String getDir() {
		return dir;
	}

	public String getDist() {
		return dist;
	}

	public String getDoc() {
		return doc;
	}

	public String getHighname() {
		return highname;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getLimithighname() {
		return limithighname;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPic() {
		return pic;
	}

	public String getPid() {
		return pid;
	}

	public String getPoitype() {
		return poitype;
	}

	public String getPromotion() {
		return promotion;
	}

	public String getReferre() {
		return referre;
	}

	public String getScore() {
		return score;
	}

	public String getSpecialtag() {
		return specialtag;
	}

	public String getStrlatlon() {
		return strlatlon;
	}

	public String getStyle() {
		return style;
	}

	/**
	 * No setter trims or rejects null or empty strings, so whatever is passed is what later
	 * getters return.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComputelatlon(String computelatlon) {
		this.computelatlon = computelatlon;
	}

	public void setConfidenceLevel(String confidenceLevel) {
		this.confidenceLevel = confidenceLevel;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

	public void setHighname(String highname) {
		this.highname = highname;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setLimithighname(String limithighname) {
		this.limithighname = limithighname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public void setReferre(String referre) {
		this.referre = referre;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSpecialtag(String specialtag) {
		this.specialtag = specialtag;
	}

	public void setStrlatlon(String strlatlon) {
		this.strlatlon = strlatlon;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
