/*
 * Serializable result of a reverse geocode lookup. It holds the POI, the road name, distance,
 * direction and level, the lat/lon, and a name, scale and center for each administrative level
 * from village to nation. Every one of the 27 fields is a String, so numbers such as scales and
 * distances stay text and parsing is left to the caller. The object is filled field by field
 * through setters after the empty constructor, or all at once through the long constructor.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

public class GeoCode implements Serializable {
	/**
	 * 反查
	 */
	private static final long serialVersionUID = 1L;
	private String poi; // 周围poi 例如北京市政府
	private String road_roadname; // 所在路名 例如政府路
	private String road_roadDistance; // 道路视线距离 例如413.00
	private String road_roadDirection; // 道路视线方向 例如41.00
	private String road_roadLevel; // 道路等级
	/**
	 * Kept as one comma-joined string; which number comes first is not enforced here.
	 */
	private String latlon; // 所在经纬度 114.109500000,22.551900000
	private String poitype; // 所在区域poi类型
	private String city_value; // 所在城市 北京市
	private String nation_value;// 国家 中国
	private String province_value; // 省 北京市
	private String direction; // 航向角 例如30.65
	private String distance; // 距离
	private String dist_value; // 区县 例如房山区
	private String dist_scale; // 区县比例尺 例如1000.00
	private String dist_center; // 区县中心点
	private String town_center; // 乡镇中心点
	private String town_scale; // 乡镇比例尺
	private String nation_center; // 国家中心点
	private String nation_scale; // 国家比例尺
	private String area_scale; // 区域比例尺 提供省级以上区域比例尺
	private String area_center; // 区域中心点 提供省级以上行政区域中心点
	private String village_scale; // 村比例尺 例如500.00
	private String village_center; // 村中心点 例如拒马河村
	private String city_scale; // 城市比例尺 例如10000000
	private String city_center; // 城市中心点 39.96,116.45
	private String province_scale; // 省比例尺 例如16000000
	private String province_center; // 省中心点 例如40.01,116.46

	/**
	 * Leaves all fields null, so every getter returns null until the matching setter runs.
	 */
	public GeoCode() {

	}

	/**
	 * Takes the 27 strings in alphabetical order of field name, not in declaration order:
	 * area_center comes first and village_scale last. Since every parameter is a String, the
	 * compiler cannot catch two swapped arguments, so callers must match this order exactly.
	 */
	public GeoCode(String area_center, String area_scale, String city_center,
			String city_scale, String city_value, String direction,
			String dist_center, String dist_scale, String dist_value,
			String distance, String latlon, String nation_center,
			String nation_scale, String nation_value, String poi,
			String poitype, String province_center, String province_scale,
			String province_value, String road_roadDirection,
			String road_roadDistance, String road_roadLevel,
			String road_roadname, String town_center, String town_scale,
			String village_center, String village_scale) {
		// Calls the Object constructor, then copies each field one to one from its parameter with
		// no checks, so null or empty values are kept.
		super();
		this.area_center = area_center;
		this.area_scale = area_scale;
		this.city_center = city_center;
		this.city_scale = city_scale;
		this.city_value = city_value;
		this.direction = direction;
		this.dist_center = dist_center;
		this.dist_scale = dist_scale;
		this.dist_value = dist_value;
		this.distance = distance;
		this.latlon = latlon;
		this.nation_center = nation_center;
		this.nation_scale = nation_scale;
		this.nation_value = nation_value;
		this.poi = poi;
		this.poitype = poitype;
		this.province_center = province_center;
		this.province_scale = province_scale;
		this.province_value = province_value;
		this.road_roadDirection = road_roadDirection;
		this.road_roadDistance = road_roadDistance;
		this.road_roadLevel = road_roadLevel;
		this.road_roadname = road_roadname;
		this.town_center = town_center;
		this.town_scale = town_scale;
		this.village_center = village_center;
		this.village_scale = village_scale;
	}

	/**
	 * Getters return the stored text as is. A scale like "1000.00" still needs Double.parseDouble,
	 * which throws NumberFormatException on malformed text and NullPointerException on null.
	 */
	public String getArea_center() {
		return area_center;
	}

	public String getArea_scale() {
		return area_scale;
	}

	public String getCity_center() {
		return city_center;
	}

	public String getCity_scale() {
		return city_scale;
	}

	public String getCity_value() {
		return city_value;
	}

	public String getDirection() {
		return direction;
	}

	public String getDist_center() {
		return dist_center;
	}

	public String getDist_scale() {
		return dist_scale;
	}

	public String getDist_value() {
		return dist_value;
	}

	/**
	 * Returns the distance text, which is separate from road_roadDistance; the two are filled
	 * independently.
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * Returns the whole coordinate string; splitting at the comma gives two parts whose order the
	 * caller must know.
	 */
	public String getLatlon() {
		return latlon;
	}

	public String getNation_center() {
		return nation_center;
	}

	public String getNation_scale() {
		return nation_scale;
	}

	public String getNation_value() {
		return nation_value;
	}

	public String getPoi() {
		return poi;
	}

	public String getPoitype() {
		return poitype;
	}

	public String getProvince_center() {
		return province_center;
	}

	public String getProvince_scale() {
		return province_scale;
	}

	public String getProvince_value() {
		return province_value;
	}

	/**
	 * Direction values such as "41.00" are text as well, and no range check is applied to them.
	 */
	public String getRoad_roadDirection() {
		return road_roadDirection;
	}

	/**
	 * A value such as "413.00" comes back as text, so parse it before comparing: as text, "99.00"
	 * sorts after "413.00".
	 */
	public String getRoad_roadDistance() {
		return road_roadDistance;
	}

	public String getRoad_roadLevel() {
		return road_roadLevel;
	}

	public String getRoad_roadname() {
		return road_roadname;
	}

	public String getTown_center() {
		return town_center;
	}

	public String getTown_scale() {
		return town_scale;
	}

	public String getVillage_center() {
		return village_center;
	}

	public String getVillage_scale() {
		return village_scale;
	}

	/**
	 * Setters store the reference given with no trimming or validation; a later setter call
	 * overwrites any value from the constructor.
	 */
	public void setArea_center(String area_center) {
		this.area_center = area_center;
	}

	public void setArea_scale(String area_scale) {
		this.area_scale = area_scale;
	}

	public void setCity_center(String city_center) {
		this.city_center = city_center;
	}

	public void setCity_scale(String city_scale) {
		this.city_scale = city_scale;
	}

	public void setCity_value(String city_value) {
		this.city_value = city_value;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setDist_center(String dist_center) {
		this.dist_center = dist_center;
	}

	public void setDist_scale(String dist_scale) {
		this.dist_scale = dist_scale;
	}

	public void setDist_value(String dist_value) {
		this.dist_value = dist_value;
	}

	/**
	 * Setting distance does not touch road_roadDistance or any other field.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Stores the string as given, with no check that it holds two comma-separated numbers.
	 */
	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}

	public void setNation_center(String nation_center) {
		this.nation_center = nation_center;
	}

	public void setNation_scale(String nation_scale) {
		this.nation_scale = nation_scale;
	}

	public void setNation_value(String nation_value) {
		this.nation_value = nation_value;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public void setProvince_center(String province_center) {
		this.province_center = province_center;
	}

	public void setProvince_scale(String province_scale) {
		this.province_scale = province_scale;
	}

	public void setProvince_value(String province_value) {
		this.province_value = province_value;
	}

	public void setRoad_roadDirection(String road_roadDirection) {
		this.road_roadDirection = road_roadDirection;
	}

	public void setRoad_roadDistance(String road_roadDistance) {
		this.road_roadDistance = road_roadDistance;
	}

	public void setRoad_roadLevel(String road_roadLevel) {
		this.road_roadLevel = road_roadLevel;
	}

	public void setRoad_roadname(String road_roadname) {
		this.road_roadname = road_roadname;
	}

	public void setTown_center(String town_center) {
		this.town_center = town_center;
	}

	public void setTown_scale(String town_scale) {
		this.town_scale = town_scale;
	}

	public void setVillage_center(String village_center) {
		this.village_center = village_center;
	}

	public void setVillage_scale(String village_scale) {
		this.village_scale = village_scale;
	}

}
