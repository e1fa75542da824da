package com.qualelin.map.json.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a list of regions, each with an image URL string and a region name, plus
 * a total-count string.
 */
public class TrueVisionCity extends BaseJsonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public pois pois;// 区域

	public static class pois extends BaseJsonEntity {
		public List<item> item = null;
		public String count;// 区域总条数

		public static class item extends BaseJsonEntity {
			public String imageUrl;// 图片
			public String cityName;// 区域名称

		}

	}
}
