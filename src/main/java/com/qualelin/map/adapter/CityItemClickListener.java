/*
 * Turns a tap in one letter's city grid into a CitySelectListener callback carrying the city's
 * name. Positions index the letter group passed in, not the full city list, and taps are ignored
 * while no listener is set.
 */
package com.qualelin.map.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.entity.TrueVisionCityEntity;

import java.util.ArrayList;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityListAdapter owner;
	private final ArrayList cities;
	CityItemClickListener(CityListAdapter adapter, ArrayList list) {
		owner = adapter;
		cities = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cityName = ((TrueVisionCityEntity) cities.get(position)).getCityName();
		if (owner.citySelectListener != null) {
			owner.citySelectListener.onCitySelected(cityName);
		}
	}
}
