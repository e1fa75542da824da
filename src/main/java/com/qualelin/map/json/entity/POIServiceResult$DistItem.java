/*
 * Holds center, scale and value text for POIServiceResult.dist.
 */
package com.qualelin.map.json.entity;

public class POIServiceResult$DistItem extends BaseJsonEntity {
	public String center;

	public String scale;

	public String value;

	public POIServiceResult$DistItem() {
		super();
	}

}
