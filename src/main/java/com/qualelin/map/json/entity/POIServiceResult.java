/*
 * Target of parserJson ids 2 and 7, filled by the plain Gson from the unwrapped "result" object.
 * Each nested region member maps by field name onto its own item class.
 */
package com.qualelin.map.json.entity;

public class POIServiceResult extends BaseJsonEntity {
	private static final long serialVersionUID = -3755683610059423180L;

	public POIServiceResult() {
		super();
	}

	public String hasstation;

	public String latlon;

	public POIServiceResult$NationItem nation;

	public POIServiceResult$ProvinceItem province;

	public POIServiceResult$CityItem city;

	public POIServiceResult$DistItem dist;

	public POIServiceResult$RoadItem road;

	// 是否需要异步调用查询TV的tvFlags信息
	public boolean isNeedAsyncThreadGetTvFlags() {
		return false;
	}

	// 是否需要查询TV的tvFlags信息
	@Override
	public boolean isNeedGetTvFlags() {
		// Overrides the base answer so that this result always asks for the lookup.
		return true;
	}

	/**
	 * poi
	 * 
	 * name 北京 直辖市 id 11 adcode 110000 parent null
	 */
	public String poi;

}
