/*
 * Callback that receives the name of the city the user picked.
 */
package com.qualelin.map.adapter;

public abstract interface CitySelectListener {
	public abstract void onCitySelected(String cityName);
}
