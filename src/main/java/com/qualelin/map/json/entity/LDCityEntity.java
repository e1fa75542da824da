/*
 * Receives the city array that parserJson id 14 wraps under result, as a list of item entries.
 */
package com.qualelin.map.json.entity;

import java.util.List;

public class LDCityEntity extends BaseJsonEntity {

	public List<item> result = null;

	public static class item extends BaseJsonEntity {
		public String city_name;
		public String cityLogo;
		public String cityNo;
		public String pinyin;
	}

}
