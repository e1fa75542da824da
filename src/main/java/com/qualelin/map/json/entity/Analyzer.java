/*
 * Groups a type string with a list of AnalyzerItem entries; the list starts empty, not null,
 * though setItem can replace it with null.
 */
package com.qualelin.map.json.entity;

import java.util.ArrayList;
import java.util.List;

public class Analyzer {
	private String type;
	private List<AnalyzerItem> item = new ArrayList<AnalyzerItem>();

	public List<AnalyzerItem> getItem() {
		return item;
	}

	public String getType() {
		return type;
	}

	public void setItem(List<AnalyzerItem> item) {
		this.item = item;
	}

	public void setType(String type) {
		this.type = type;
	}

}
