/*
 * Holds center, scale and value text for POIServiceResult.nation.
 */
package com.qualelin.map.json.entity;

public class POIServiceResult$NationItem extends BaseJsonEntity {
	public String center;

	public String scale;

	public String value;

	public POIServiceResult$NationItem() {
		super();
	}

}
