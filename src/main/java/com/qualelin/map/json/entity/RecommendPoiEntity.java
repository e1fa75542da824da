/*
 * Receives the bare array that parserJson id 15 wraps under result. Each element becomes an item,
 * whose fields are all kept as strings, including the paging numbers.
 */
package com.qualelin.map.json.entity;

import java.util.List;

public class RecommendPoiEntity extends BaseJsonEntity {

	public List<item> result = null;

	public static class item extends BaseJsonEntity {
		public String type;//框搜索类型
		public String keySearch;//关键字
		public String latlon;//客车站点数据经纬度
		public String pageAll;//所有页数
		public String pageNo;//当前页数
		public String city_name;//客车站点数据-城市名称
		public String point_name;//客车站点数据-站点名称
		public String city_center_latlon;//客车站点数据-城市中心经纬度
		public String viewPicture;//附近景点
		public String stationid;//站点id
	}

}
