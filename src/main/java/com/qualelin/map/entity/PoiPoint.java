/*
 * A serializable point used both for list display and as a favourite entry. It holds double
 * coordinates, descriptive text, a type code taken from four int constants, a distance, and
 * favourite metadata. It satisfies FavoriteInterface by returning the constant 0 from favoriteType
 * and favInsertTime from timeStamp. Every other member is a plain accessor with no checks.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

public class PoiPoint implements FavoriteInterface, Serializable {
	
	/**
	 * 普通Poi点
	 */
	public final static int NORMAL = 0;
	/**
	 * POI是公交站点_站点信息
	 */
	public final static int BUS_STATION = 1;
	/**
	 * POI是公交站点_线路信息
	 */
	public final static int BUS_LINE = 2;
	/**
	 * POI是公交站点_公交查看更多
	 */
	public final static int BUS_MORE = 3;
	private String imgurl;//头像url
	private String nickName;//昵称
	private String address;
	private String phone;
	/**
	 * Unlike MyGeoPoint's integer millionths, these are plain degrees; moving between the two
	 * means scaling by 1E6, for example 116.397 to 116397000.
	 */
	private double longitude;
	private double latitude;
	private double yaw;
	private String stationId;
	private String city;
	/**
	 * The default is NORMAL (0). setType accepts any int, so values outside the four constants are
	 * stored as given.
	 */
	private int type = NORMAL;
	private String favInsertTime;
	private String name;
	/**
	 * Distance is an int; its unit is not fixed here.
	 */
	private int distance;
	private boolean isMyLocation;
	private int tvFlag;
	private String recommendPicUrl;// 推荐语图片的url
	private String thumbnailUrl;
	
	public String getAddress() {
		return address;
	}
	public String getPhone() {
		return phone;
	}
	public String getCity() {
		return city;
	}
	public int getDistance() {
		return distance;
	}
	
	public String getFavInsertTime() {
		return favInsertTime;
	}
	
	/**
	 * This returns 0 whatever the type field holds, so a BUS_LINE point reports the same favourite
	 * type as a NORMAL one.
	 */
	@Override
	public int favoriteType() {
		return 0;
	}
	public String getImgurl() {
		return imgurl;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getName() {
		return name;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRecommendPicUrl() {
		return recommendPicUrl;
	}
	
	public String getStationId() {
		return stationId;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public int getTvFlag() {
		return tvFlag;
	}
	public int getType() {
		return type;
	}
	public double getYaw() {
		return yaw;
	}
	public boolean isMyLocation() {
		return isMyLocation;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * The argument named cityCode ends up in the city field.
	 */
	public void setCity(String cityCode) {
		this.city = cityCode;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setFavInsertTime(String favInsertTime) {
		this.favInsertTime = favInsertTime;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	/**
	 * This setter is named setIsMyLocation, while the getter is isMyLocation.
	 */
	public void setIsMyLocation(boolean isMyLocation) {
		this.isMyLocation = isMyLocation;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setRecommendPicUrl(String recommendPicUrl) {
		this.recommendPicUrl = recommendPicUrl;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setTvFlag(int tvFlag) {
		this.tvFlag = tvFlag;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setYaw(double yaw) {
		this.yaw = yaw;
	}
	/**
	 * The favourite timestamp is favInsertTime itself, so it is null until setFavInsertTime has
	 * been called.
	 */
	@Override
	public String timeStamp() {
		return favInsertTime;
	}

}
