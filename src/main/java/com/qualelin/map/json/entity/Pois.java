/*
 * Holds an item list that starts empty, plus time and pn strings.
 */
package com.qualelin.map.json.entity;

import java.util.ArrayList;
import java.util.List;

public class Pois {

	private List<Item> item = new ArrayList<Item>();
	private String time;
	private String pn;

}
