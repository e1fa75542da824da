/*
 * Back button handler for the bus line list reached from POI results. When the screen was opened
 * from the map, it first starts PoiResultActivity3; in every case it then finishes itself.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;

class BusLineFromPoiResultClickListener implements View.OnClickListener {

    final BusLineFromPoiResultActivity activity;

    BusLineFromPoiResultClickListener(BusLineFromPoiResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromMap) {
            Intent intent = new Intent();
            intent.setClass(activity, PoiResultActivity3.class);
            // fromMap is true inside this branch, so isFromMap is always sent as true.
            intent.putExtra("isFromMap", activity.fromMap);
            intent.putExtra("selectCity", activity.selectCity);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
