/*
 * Holds startup configuration strings: version data, offsets and a citys list of per-city
 * settings.
 */
package com.qualelin.map.json.entity;

import java.util.List;

/**
 * 初始化
 * 
 */
public class InitConfigEntity extends BaseJsonEntity {
	public InitConfig InitConfig;

	public class InitConfig {
		public String cityCount;
		public String apkSize;
		public String latestVerison;
		public String isUseOffset;
		public String latestVersionUrl;
		public String offsetY;
		public String offsetX;
		public citys citys;
	}

	public class citys {
		public List<city> city;

		/**
		 * city is an inner class of the inner citys, so creating one needs a citys instance.
		 */
		public class city {
			public String cityTruemapServerUrl;
			public String cityCenter;
			public String cityExtent;
			public String cityNo;
			public String cityName;
		}
	}
}
