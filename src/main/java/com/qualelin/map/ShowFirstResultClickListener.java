/*
 * Opens the map on the first POI of the nearby result with index 0 and mapStatus 101, makes the
 * recommended city the default city name, then broadcasts the detail screen's finishAction.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;

import com.qualelin.map.db.AppState;

import java.io.Serializable;
import java.util.ArrayList;

class ShowFirstResultClickListener
    implements android.view.View.OnClickListener {
	
	final TrueVisionCityDetailActivity owner;

    ShowFirstResultClickListener(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Copying the nearby result into the search result keeps index 0 pointing at the same POI
        // that is passed as poiPoint.
        owner.cityManager.setSearchResult(owner.cityManager.getNearbyResult());
        Intent intent = new Intent();
        intent.setClass(owner, MapViewActivity.class);
        intent.putExtra("where_from", owner.getClass());
        intent.putExtra("listClass", owner.getClass());
        intent.putExtra("status", 100);
        intent.putExtra("index", 0);
        intent.putExtra("selectCity", owner.recommendCity);
        intent.putExtra("recommendHotCity", owner.recommendCity);
        // get(0) needs a non-empty nearby result; on an empty list it throws
        // IndexOutOfBoundsException.
        intent.putExtra("poiPoint", (Serializable)owner.cityManager.getNearbyResult().getPoiPointList().get(0));
        intent.putExtra("mapStatus", 101);
        AppState.defaultCityName = owner.recommendCity;
        new ArrayList();
        owner.startActivity(intent);
        Intent intent1 = new Intent(TrueVisionCityDetailActivity.finishAction);
        owner.sendBroadcast(intent1);
    }
}
