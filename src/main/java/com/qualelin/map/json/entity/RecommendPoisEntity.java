/*
 * Holds two private strings, city and strLonLat, reached only through the getters and setters
 * shown.
 */
package com.qualelin.map.json.entity;

public class RecommendPoisEntity extends BaseJsonEntity {

	private String city;
	
	private String strLonLat;

	public String getCity() {
		return city;
	}

	public String getStrLonLat() {
		return strLonLat;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStrLonLat(String strLonLat) {
		this.strLonLat = strLonLat;
	}
	
	
}
