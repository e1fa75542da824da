/*
 * Models a walking or driving route result: distance, duration and endpoint strings, map info,
 * request parameters, and a routes block. Each item in the routes block carries street names, a
 * turn code and turn coordinates as strings. isNullEntity treats the result as empty unless a
 * first item exists.
 */
package com.qualelin.map.json.entity;

import java.util.List;

/**
 * 步行驾车
 * 
 */
public class DriveWalkEntity extends BaseJsonEntity {
	public String duration;
	public boolean isOrigHasTrueVision;
	public boolean isDestHasTrueVision;

	public String distance;
	public mapinfo mapinfo;

	public parameters parameters;

	public String routelatlon;
	public String mid;

	public String orig;

	public routes routes;

	public String hasstation;

	public String dest;

	@Override
	public boolean isNullEntity() {
		// Same guard as the bus plan: a missing routes block, a null or empty item list, or a null
		// first item gives true; null items later in the list still pass.
		if (routes == null || routes.item == null || routes.item.size() <= 0 || routes.item.get(0) == null) {
			return true;
		}
		return false;
	}

	/**
	 * Inner non-static class: an instance needs an enclosing DriveWalkEntity, unlike the static
	 * routes class.
	 */
	public class mapinfo extends BaseJsonEntity {
		public String center;
		public String scale;
		public String value;
	}

	public class parameters extends BaseJsonEntity {
		public String sort;
		public String style;
		public String orig;
		public String mid;
		public String version;
		public String width;
		public String dest;
		public String height;
		public String key;
		public String customer;
	}

	public static class routes extends BaseJsonEntity {
		public String count;
		public String time;
		public List<item> item;

		public static class item extends BaseJsonEntity {
			public String nextStreetName;
			public String signage;
			/**
			 * 转向代码
			 */
			public String turncode;
			public String tollStatus;
			/**
			 * 当前路劲名称
			 */
			public String streetName;
			public String strguide;
			public String id;
			public String turnlatlon;
			public String distance;
			public String turntype;// 转向类型
		}
	}
}
