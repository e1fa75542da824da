/*
 * Pairs a name with a coordinate text kept as one string, with no parsing or checking here.
 */
package com.qualelin.map.json.entity;

public class AnalyzerItem {
	private String latlon;
	private String name;

	public String getLatlon() {
		return latlon;
	}

	public String getName() {
		return name;
	}

	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}

	public void setName(String name) {
		this.name = name;
	}
}
