/*
 * Holds a named point whose coordinates sit in one string; the no-argument constructor leaves both
 * fields null, and toString prints both in brackets.
 */
package com.qualelin.map.json.entity;

public class BusDetailPointInfo extends BaseJsonEntity{
	private String name;
	private String strlatlon;
	public BusDetailPointInfo() {
	}
	public BusDetailPointInfo(String name, String strlatlon) {
		// super() runs BaseJsonEntity's initializers, which leave its station lists null.
		super();
		this.name = name;
		this.strlatlon = strlatlon;
	}
	public String getName() {
		return name;
	}
	public String getStrlatlon() {
		return strlatlon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStrlatlon(String strlatlon) {
		this.strlatlon = strlatlon;
	}
	@Override
	public String toString() {
		return "BusDetailPointInfo [name=" + name + ", strlatlon=" + strlatlon + "]";
	}
	
	 
}
