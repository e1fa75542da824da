/*
 * When the city manager calls onFail, takes its current city list, builds a StreetCityAdapter over
 * it and attaches that adapter and a click listener to the city grid.
 */
package com.qualelin.map;

import com.qualelin.map.adapter.StreetCityAdapter;
import com.qualelin.map.location.OnFailListener;

class CityListLoadCallback
    implements OnFailListener {

	final TrueVisionCityActivity owner;

    CityListLoadCallback(TrueVisionCityActivity truevisioncityactivity) {
        super();
        owner = truevisioncityactivity;
    }

    @Override
    public void onFail() {
        owner.cityList = owner.cityManager.getCityList();
        owner.cityAdapter = new StreetCityAdapter(owner, owner.appService);
        owner.cityAdapter.setCities(owner.cityList);
        owner.cityGrid.setAdapter(owner.cityAdapter);
        // The listener is attached only after cityList is set, because clicks index into that
        // list.
        owner.cityGrid.setOnItemClickListener(new CityItemClickListener(this));
    }
}
