/*
 * Picks the tapped transit plan, makes it the route manager's current route, and starts route
 * correction on its points while a loading dialog is shown. BusPlanRouteDoneListener later
 * dismisses that dialog and opens the route detail.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.widget.LoadingDialog;
import com.qualelin.truevision.GeoPoint;

import java.util.ArrayList;
import java.util.List;

class BusPlanItemClickListener implements AdapterView.OnItemClickListener {

    final BusPlanActivity activity;

    BusPlanItemClickListener(BusPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // routeStatus keeps the tapped index, and routeEntities must be in row order for position
        // to select the right plan.
        activity.routeStatus = position;
        activity.routeManager.setCurrentRoute(activity.routeEntities.get(position));
        // The points are read back through getCurrentRoute, so they come from the entity set on
        // the line above.
        List<RoutePoint> points = activity.routeManager.getCurrentRoute().getRoutePointList();
        int size = points.size();
        // Copies each route point's longitude and latitude into GeoPoints, keeping route order,
        // for startRouteCorrection.
        List<GeoPoint> truePoints = new ArrayList();
        for (int i = 0; i < size; i++) {
            RoutePoint vp = points.get(i);
            GeoPoint tp = new GeoPoint();
            tp.setLongitude(vp.getLongitude());
            tp.setLatitude(vp.getLatitude());
            truePoints.add(tp);
        }
        activity.routeManager.startRouteCorrection(truePoints, 11);
        // The dialog is created once, reused across taps, and shown only after the correction
        // request has started.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show();
    }
}
