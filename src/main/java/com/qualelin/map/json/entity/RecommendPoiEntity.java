package com.qualelin.map.json.entity;

import java.util.List;

/**
 * Filled for request 15 after the top-level array is wrapped in "result".
 */
public class RecommendPoiEntity extends BaseJsonEntity {

	public List<RecommendPoiEntity$item> result = null;

}
