/*
 * Holds four road text fields that Gson fills into POIServiceResult.road by field name.
 */
package com.qualelin.map.json.entity;

public class POIServiceResult$RoadItem extends BaseJsonEntity {
	public String roadDirection;

	public String roadDistance;

	public String roadLevel;

	public String roadname;

	public POIServiceResult$RoadItem() {
		super();
	}

}
