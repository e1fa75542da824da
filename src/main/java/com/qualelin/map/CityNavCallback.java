/*
 * On the first outcome of a paired callback, opens TrueVisionCityDetailActivity from the city
 * activity with no extras; the second outcome is ignored.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnPairListener;

class CityNavCallback
    implements OnPairListener {
	
    final TrueVisionCityActivity owner;

    CityNavCallback(TrueVisionCityActivity truevisioncityactivity) {
        super();
        owner = truevisioncityactivity;
    }

    @Override
    public void onPairFirst() {
        Intent intent = new Intent();
        intent.setClass(owner, TrueVisionCityDetailActivity.class);
        owner.startActivity(intent);
    }

	@Override
	public void onPairSecond() {}

}
