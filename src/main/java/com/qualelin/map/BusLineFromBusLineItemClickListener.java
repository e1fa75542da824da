/*
 * Handles a row tap in the bus line detail reached from a bus line search by opening
 * MapViewActivity on that row, then broadcasting finishAction. The route's first and last points
 * go as start and destination, the tapped index goes as "index", and the activity's city goes as
 * selectCity.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.entity.RoutePoint;

import java.io.Serializable;

class BusLineFromBusLineItemClickListener implements AdapterView.OnItemClickListener {

    final BusLineDetailFromBusLineActivity activity;

    BusLineFromBusLineItemClickListener(BusLineDetailFromBusLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, MapViewActivity.class);
        intent.putExtra("where_from", activity.getClass());
        intent.putExtra("listClass", activity.getClass());
        intent.putExtra("status", 101);
        intent.putExtra("index", position);
        // Both lookups need a non-empty routePoints list; with a single point, start and
        // destination are the same object.
        intent.putExtra("startRoutePoint", (Serializable) activity.routePoints.get(0));
        intent.putExtra("destRoutePoint", (Serializable) activity.routePoints.get(activity.routePoints.size() - 1));
        // mapStatus depends only on the tapped point: a tvFlag of 1 gives 103, while 0 or a
        // negative value gives 101.
        if (activity.routePoints.get(position).getTvFlag() > 0) {
            intent.putExtra("mapStatus", 103);
        } else {
            intent.putExtra("mapStatus", 101);
        }
        intent.putExtra("isBusLine", true);
        intent.putExtra("poiPoint", activity.poiPoint);
        intent.putExtra("selectCity", activity.city);
        activity.startActivity(intent);
        activity.sendBroadcast(new Intent(BusLineDetailFromBusLineActivity.finishAction));
    }
}
