/*
 * Holds center, scale and value text for POIServiceResult.city.
 */
package com.qualelin.map.json.entity;

public class POIServiceResult$CityItem extends BaseJsonEntity {
	public String center;

	public String scale;

	public String value;

	public POIServiceResult$CityItem() {
		super();
	}

}
