/*
 * Click handler for the filtered city search list: it records the chosen city name, requests that
 * city's recommendations from page 1, shows the loading dialog and hides the list.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.entity.TrueVisionCityEntity;

class CityPickerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final TrueVisionCityView owner;

	CityPickerItemClickListener(TrueVisionCityView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes searchResults, the filtered city list.
		owner.cityName = owner.searchResults.get(position)
				.getCityName();
		owner.cityManager
				.requestRecommend(
						owner.searchResults.get(position)
								.getCityName(), 1);
		// progressDialog must already exist here; unlike the detail screen's paging listeners,
		// this listener never creates it.
		owner.progressDialog.show();
		owner.searchListView.setVisibility(View.GONE);
	}
}
