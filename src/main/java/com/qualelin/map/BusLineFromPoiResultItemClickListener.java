/*
 * Opens MapViewActivity for a tapped stop in the bus line detail reached from POI results, then
 * broadcasts finishAction. The tapped RoutePoint is read once into point and used only to choose
 * mapStatus. Start and destination still come from the two ends of the list.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.entity.RoutePoint;

import java.io.Serializable;

class BusLineFromPoiResultItemClickListener implements AdapterView.OnItemClickListener {

    final BusLineDetailFromPoiResultActivity activity;

    BusLineFromPoiResultItemClickListener(BusLineDetailFromPoiResultActivity activity) {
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
        // This get(position) runs before the end points are read, so a position outside
        // routePoints throws IndexOutOfBoundsException at this line.
        RoutePoint point = activity.routePoints.get(position);
        intent.putExtra("startRoutePoint", (Serializable) activity.routePoints.get(0));
        intent.putExtra("destRoutePoint", (Serializable) activity.routePoints.get(activity.routePoints.size() - 1));
        // Example: a point with tvFlag 2 yields mapStatus 103, and one with tvFlag 0 yields 101.
        if (point.getTvFlag() > 0) {
            intent.putExtra("mapStatus", 103);
        } else {
            intent.putExtra("mapStatus", 101);
        }
        intent.putExtra("isBusLine", true);
        intent.putExtra("poiPoint", activity.poiPoint);
        intent.putExtra("selectCity", activity.selectCity);
        activity.startActivity(intent);
        activity.sendBroadcast(new Intent(BusLineDetailFromPoiResultActivity.finishAction));
    }
}
