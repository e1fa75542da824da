package com.qualelin.map.entity;

/**
 * Favorite place record with public mutable fields. Outside the package it is built through
 * createFavPoi, because the constructor is package-private. It does not implement Serializable.
 */
public class FavPoiStruct {
	public int poi_id;			// id
	public String poi_name;		// 项目名称
	public String poi_address;  // 项目地址
	public String poi_tel;		// 电话
	public float poi_lon;		// 经纬度
	public float poi_lat;
	public String poi_text;		// 最后编辑的文字
	public int poi_type;		// 最后编辑的文字类型
	FavPoiStruct(int id, String name, String address, String tel, float lon, float lat, String text, int type) {
		poi_id = id;
		poi_name = name;
		poi_address = address;
		poi_tel = tel;
		poi_lon = lon;
		poi_lat = lat;
		poi_text = text;
		poi_type = type;
	}
	/**
	 * Arguments go straight to the fields in the same order; lon comes before lat.
	 */
	public static FavPoiStruct createFavPoi(int id, String name, String address, String tel, float lon, float lat, String text, int type) {
		return new FavPoiStruct(id, name, address, tel, lon, lat, text, type);
	}
}
