/*
 * Grid item click handler installed by CityListLoadCallback; it reaches the city activity through
 * that callback's owner field.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.entity.TrueVisionCityEntity;

class CityItemClickListener
    implements android.widget.AdapterView.OnItemClickListener {

	final CityListLoadCallback owner;

    CityItemClickListener(CityListLoadCallback citylistloadcallback) {
        super();
        owner = citylistloadcallback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The clicked position indexes cityList, the same list the adapter was given, and the
        // recommendation request starts at page 1.
        String s = ((TrueVisionCityEntity)owner.owner.cityList.get(i)).getCityName();
        owner.owner.cityManager.requestRecommend(s, 1);
    }
}
