/*
 * Models a bus transfer plan: origin, destination and city strings, nested map info, request
 * parameters, and a bus block. The bus block's item list holds records, each with walk segments,
 * vehicle value strings and point lists. isNullEntity judges the plan usable only through the
 * first bus item.
 */
package com.qualelin.map.json.entity;

import java.util.List;

public class BusTransPlanEntity extends BaseJsonEntity {
	public String city;
	public String dest;
	public String orig;

	/**
	 * 出发点、终点的名称集
	 */
	public List<com.qualelin.map.entity.BusDetailPointInfo> busDetailPointInfos;

	public mapinfo mapinfo;
	public parameters parameters;
	public bus bus;
	public boolean isHasTv;

	@Override
	public boolean isNullEntity() {
		// Short-circuit order matters: bus, then its list, then the first element are tested
		// before any dereference, so a bus with an empty list gives true, and null items after the
		// first are not seen.
		if (bus == null || bus.item == null || bus.item.size() <= 0 || bus.item.get(0) == null) {
			return true;
		}
		return false;
	}

	/**
	 * mapinfo and parameters are inner, non-static classes, so creating one needs an enclosing
	 * BusTransPlanEntity, unlike the static bus tree.
	 */
	public class mapinfo extends BaseJsonEntity {
		public String center;
		public String scale;
		public String value;
	}

	public class parameters extends BaseJsonEntity {
		public String sort;
		public String city;
		public String all;
		public String width;
		public String dest;
		public String orig;
		public String method;
		public String height;
		public String encode;
		public String version;
		public String key;
		public String cn;
		public String customer;
	}

	public static class bus extends BaseJsonEntity {
		public String time;
		public String count;
		public List<item> item;

		public static class item extends BaseJsonEntity {
			public String station;
			public String distance;
			public String line;
			public String time;
			public String detail;
			public walkroutes walkroutes;
			public routelatlons routelatlons;
			public String id;
			public String busrate;
			public String routezoom;
			public String routecenter;
			public String busdetail;
			public pois pois;

			public static class walkroutes extends BaseJsonEntity {
				/**
				 * The walk and vehicle lists start null, so readers must check them before
				 * iterating.
				 */
				public List<walk> walk = null;

				public static class walk extends BaseJsonEntity {
					public String id;
					public String value;
				}
			}

			public static class routelatlons extends BaseJsonEntity {
				public List<vehicle> vehicle = null;

				public static class vehicle extends BaseJsonEntity {
					public String value;
					public String id;
				}
			}

			public static class pois extends BaseJsonEntity {
				public List<point> point;

				public static class point extends BaseJsonEntity {
					public String value;
					public String id;
					public String name;
				}
			}
		}
	}
}
