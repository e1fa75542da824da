package com.qualelin.map.json.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a list of hot points, plus a count string. Each item has an int type
 * marker, a point latlon, a name and a city center latlon.
 */
public class TrueVisionCityHot extends BaseJsonEntity implements Serializable{
	private static final long serialVersionUID = -1749777437234266058L;
	public pois pois;// 区域

	public static class pois extends BaseJsonEntity {
		public List<item> item = null;
		public String count;// 区域总条数
		public static class item extends BaseJsonEntity {
			public int type;// 标识
			public String latlon;// 点
			public String pointName;// 名称
			public String cityCenterLatlon;
	 
		}
	  
	}
}
