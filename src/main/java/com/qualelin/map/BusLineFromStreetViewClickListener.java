/*
 * Back handler for the street view bus line list. If the screen came from the map, it opens
 * ReommendStreetViewToPoiResultActivity with the city; in every case it then finishes.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;

class BusLineFromStreetViewClickListener implements View.OnClickListener {

    final BusLineFromStreetViewActivity activity;

    BusLineFromStreetViewClickListener(BusLineFromStreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromMap) {
            Intent intent = new Intent();
            intent.setClass(activity, ReommendStreetViewToPoiResultActivity.class);
            intent.putExtra("isFromMap", activity.fromMap);
            intent.putExtra("selectCity", activity.selectCity);
            activity.startActivity(intent);
        }
        // finish runs whether or not a new screen was started, so when fromMap is false this only
        // closes the list.
        activity.finish();
    }
}
