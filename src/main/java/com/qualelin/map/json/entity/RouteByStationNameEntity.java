/*
 * Holds a lookup of routes through a named station: the echoed query and parameters, a count
 * string, and a list of route details with start, end and current station names.
 */
package com.qualelin.map.json.entity;

import java.util.List;

public class RouteByStationNameEntity extends BaseJsonEntity {
	public Parameters parameters;
	public String count;
	public String keyword;
	public String city;
	public Info info;
	
	@Override
	public boolean isNullEntity() {
		// Returns false only when info.detail has a non-null first element; the count string is
		// not consulted.
		return (info != null && info.detail != null && info.detail.size() > 0 &&
				info.detail != null && info.detail.get(0) != null) ? false : true;
	}

	public static class Info extends BaseJsonEntity{
		public List<Detail> detail;
		
		public static class Detail extends BaseJsonEntity{
			public String name;
			public String startstation;
			public String endstation;
			public String nowstation;
			public String common_name;
			public String pinyin_name;
			public String opposite_name;
			public String id;
		}
	}
	public static class Parameters extends BaseJsonEntity{
		public String city;
		public String keyword;
		public String encode;
	}
}
