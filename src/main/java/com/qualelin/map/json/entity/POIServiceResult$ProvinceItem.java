/*
 * Holds center, scale and value text for the province member of POIServiceResult.
 */
package com.qualelin.map.json.entity;

public class POIServiceResult$ProvinceItem extends BaseJsonEntity {
	public String center;

	public String scale;

	public String value;

	public POIServiceResult$ProvinceItem() {
		super();
	}
}
