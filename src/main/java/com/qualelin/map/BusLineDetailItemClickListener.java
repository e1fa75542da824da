/*
 * Builds the MapViewActivity launch for a tapped stop in a bus line detail list, then broadcasts
 * the detail activity's finishAction. Start and destination are always the first and last route
 * points, whatever row was tapped. Here mapStatus is fixed at 103 and no city extra is sent.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class BusLineDetailItemClickListener implements AdapterView.OnItemClickListener {

    final BusLineDetailActivity activity;

    BusLineDetailItemClickListener(BusLineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, MapViewActivity.class);
        // where_from and listClass both carry the same Class object, which is stored as a
        // Serializable extra.
        intent.putExtra("where_from", activity.getClass());
        intent.putExtra("listClass", activity.getClass());
        intent.putExtra("status", 101);
        intent.putExtra("index", position);
        intent.putExtra("startRoutePoint", (Serializable) activity.routePoints.get(0));
        intent.putExtra("destRoutePoint", (Serializable) activity.routePoints.get(activity.routePoints.size() - 1));
        intent.putExtra("mapStatus", 103);
        intent.putExtra("isBusLine", true);
        intent.putExtra("poiPoint", activity.poiPoint);
        activity.startActivity(intent);
        activity.sendBroadcast(new Intent(BusLineDetailActivity.finishAction));
    }
}
