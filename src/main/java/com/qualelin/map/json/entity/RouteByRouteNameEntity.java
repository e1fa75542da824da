/*
 * Holds one route result as nested public fields. These are the echoed query and parameters, the
 * map center and scale, and a route with its stations and line geometry. Apart from the nested
 * holders and the station list, every field is a String. isNullEntity treats the result as empty
 * unless the route has at least one non-null station, so a route with only line geometry still
 * counts as empty.
 */
package com.qualelin.map.json.entity;

import java.util.List;

public class RouteByRouteNameEntity extends BaseJsonEntity {

	public String city;

	public String keyword;

	public Parameters parameters;

	public MapInfo mapinfo;

	public Route route;

	@Override
	public boolean isNullEntity() {
		// Each check guards the next dereference. For example, if route and stations are present
		// but stations.item is an empty list, the method returns true.
		return (route != null && route.stations != null && route.stations.item != null
				&& route.stations.item.size() > 0 && route.stations.item.get(0) != null) ? false
				: true;
	}

	public static class Parameters extends BaseJsonEntity {
		public String city;
		public String key;
		public String keyword;
		public String method;
		public String sort;
		public String height;
		public String version;
		public String cn;
		public String width;
		public String customer;
		public String encode;
	}

	public static class MapInfo extends BaseJsonEntity {
		public String center;
		public String scale;
	}

	public static class Route extends BaseJsonEntity {
		public String information;
		public String routename;
		public String totaldistance;
		public String time;
		public Stations stations;
		public Line line;

		public static class Stations extends BaseJsonEntity {
			public String count;
			public List<Item> item;

			public static class Item extends BaseJsonEntity {
				public String unitcost;
				public String id;
				public String stationlatlon;
				public String name;
				public String directionality;
				public String index;
				public String route;
			}

		}

		public static class Line extends BaseJsonEntity {
			public String linelatlon;
		}
	}

}
