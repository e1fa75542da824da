package com.qualelin.map.json.entity;

/**
 * One city element. Field names must match the JSON keys.
 */
public class LDCityEntity$item extends BaseJsonEntity {
	public String city_name;
	public String cityLogo;
	public String cityNo;
	public String pinyin;
}
