package com.qualelin.map.json.entity;

import java.util.List;

/**
 * Filled for request 14 after the top-level array is wrapped in "result".
 */
public class LDCityEntity extends BaseJsonEntity {

	public List<LDCityEntity$item> result = null;

}
