/*
 * Holds a point-of-interest search result as nested holders: the query center, an analyzer reply,
 * echoed parameters, an empty mapinfo block and a page of pois. The entity reports itself empty
 * unless the first poi exists, and it asks for TV flags by always returning true from
 * isNeedGetTvFlags. getTvCoords turns each poi's strlatlon string into a LatLng. It needs pois and
 * pois.item to be non-null, which a false result from isNullEntity guarantees.
 */
package com.qualelin.map.json.entity;

import com.qualelin.TV.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchEntity extends BaseJsonEntity {

	public String isBrandQuery;
	public String isMultiPointBrand;
	public querycenter querycenter;
	public String nckeyword;
	public reply reply;
	public parameters parameters;
	public String keyword;
	public String gocity;
	public String samekeyword;
	public mapinfo mapinfo;
	public String city;
	public poi pois;

	@Override
	public boolean isNullEntity() {
		// The count string is not consulted here; a non-empty list whose first element is non-null
		// is enough to count as not empty.
		if (pois != null && pois.item != null && pois.item.size() > 0
				&& pois.item.get(0) != null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isNeedGetTvFlags() {
		return true;
	}

	@Override
	public ArrayList<LatLng> getTvCoords() {
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		String[] latlng;
		// Iterates the raw list and skips items with a null strlatlon, so the result can be
		// shorter than pois.item.
		for (poi.item item : pois.item) {
			if (item.strlatlon == null) {
				continue;
			}
			// strlatlon is expected as two comma-separated numbers, and any text after a second
			// comma is ignored. For example, "31.2,121.5" gives LatLng(31.2, 121.5), with the
			// first part passed as the constructor's first argument.
			latlng = item.strlatlon.split(",");
			list.add(new LatLng(Double.valueOf(latlng[0]), Double
					.valueOf(latlng[1])));
		}
		return list;
	}

	// start querycenter
	public static class querycenter extends BaseJsonEntity {

		public item item;

		// start item
		public static class item extends BaseJsonEntity {

			public String center;

			public String name;

		}

		// end item
	}

	// end querycenter

	// start reply
	public static class reply extends BaseJsonEntity {

		public analyzer analyzer;

		// start analyzer
		public static class analyzer extends BaseJsonEntity {

			/**
			 * Analyzer entries carry their own latlon string, separate from the poi strlatlon that
			 * getTvCoords reads.
			 */
			public List<item> item;

			public String type;

			// start item
			public static class item extends BaseJsonEntity {

				public String latlon;

				public String name;

			}

			// end item
		}

		// end analyzer
	}

	// end reply

	// start parameters
	public class parameters extends BaseJsonEntity {

		public String city;

		public String merge;

		public String cn;

		public String nlimit;

		public String type;

		public String height;

		public String refcenter;

		public String sort;

		public String keyword;

		public String userbuy;

		public String rn;

		public String query;

		public String pn;

		public String key;

		public String version;

		public String customer;

		public String method;

		public String width;

		public String encode;

	}

	// end parameters

	// start mapinfo
	public class mapinfo extends BaseJsonEntity {

	}

	// end mapinfo

	// start poi
	public static class poi extends BaseJsonEntity {

		public String dn;

		public String count;

		public String time;

		/**
		 * isNullEntity and getTvCoords read this list; the count, pn and dn strings beside it are
		 * not read anywhere in this class.
		 */
		public List<item> item;

		public String pn;

		// start item
		public static class item extends BaseJsonEntity {
			public String isstation;
			public String promotion;
			public String confidenceLevel;
			public String poitype;
			public String pid;
			public String computelatlon;
			public String brand;
			public String referer;
			public String address;
			public String context;
			public String highname;
			public String phone;
			public String dist;
			public String pic;
			public String city;
			public String style;
			public String keywords;
			public String limithighname;
			public String detail;
			public String score;
			public String icon;
			public String specialtag;
			public String doc;
			public String strlatlon;
			public String name;
			public String dir;
			public String id;

		}
		// end item
	}
	// end poi

}
