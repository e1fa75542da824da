/*
 * Two public string fields, center and scale, read and written directly.
 */
package com.qualelin.map.entity;

public class Mapinfo {
	
	public String center;
	
	public String scale;

}
