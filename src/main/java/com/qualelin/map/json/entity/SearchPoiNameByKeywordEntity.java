/*
 * Holds a keyword search for named points and prunes it in place. isNullEntity removes every item
 * whose strlatlon MapUtils.isEmptyText reports as empty, then reports empty if none remain.
 * getTvCoords converts the remaining items to LatLng without a null check of its own, so it
 * depends on isNullEntity having run first on a non-empty list.
 */
package com.qualelin.map.json.entity;

import com.qualelin.TV.model.LatLng;
import com.qualelin.map.db.MapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchPoiNameByKeywordEntity extends BaseJsonEntity {
	public String strlatlon;
	public parameters parameters;
	public String keyword;
	public String city;
	public String poiType;
	public pois pois;

	@Override
	public boolean isNullEntity() {
		boolean isNull = (pois == null || pois.item == null
				|| pois.item.size() <= 0);
		// 用for循环删除不符合条件的数据
		if (!isNull) {
			// iterator.remove() deletes items while traversing; removing through the list inside a
			// for-each loop would typically fail with ConcurrentModificationException. For
			// example, three items with one blank strlatlon leave two, and the method returns
			// false.
			for (Iterator<pois.item> iterator = pois.item.iterator(); iterator.hasNext();) {
				pois.item item1 = iterator.next();
				if (MapUtils.isEmptyText(item1.strlatlon)) {
					iterator.remove();
				}
			}
			return pois.item.size() <= 0;
		}
		return isNull;
	}

	@Override
	public boolean isNeedGetTvFlags() {
		return true;
	}

	@Override
	public ArrayList<LatLng> getTvCoords() {
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		String[] latlng;
		for (pois.item item : pois.item) {
			latlng = item.strlatlon.split(",");
			list.add(new LatLng(Double.valueOf(latlng[0]), Double
					.valueOf(latlng[1])));
		}
		return list;
	}

	public static class pois extends BaseJsonEntity {
		public String count;
		public String pn;
		public String dn;
		public List<item> item = null;

		public static class item extends BaseJsonEntity {
			public String id;
			public String distance;
			public String computelatlon;
			public String name;
			public String strlatlon;
			public String address;
			public String city;
			public String poitype;
			public String pid;
			public String isstation;
		}
	}

	public class parameters extends BaseJsonEntity {
		public String city;
		public String keyword;
		public String method;
		public String sort;
		public String ipcity;
		public String key;
		public String version;
		public String cn;
		public String encode;
		public String customer;
	}
}
