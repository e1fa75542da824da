/*
 * Runs when a driving route finishes. It dismisses RouteFromPoiDetailActivity's loading dialog and
 * opens SelfDrivingRouteDetailActivity with the start and end coordinate strings and PoiPoint
 * objects, under the same keys RouteDrivingDetailOpener uses.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

/**
 * 跳转到驾车线路详情界面的入口
 */
class RouteFromPoiDrivingOpener implements OnCompleteListener {

    final RouteFromPoiDetailActivity activity;

    RouteFromPoiDrivingOpener(RouteFromPoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // These fields are the values RouteFromPoiSelectCallback set before it requested the drive
        // route.
        Intent intent = new Intent();
        intent.setClass(activity, SelfDrivingRouteDetailActivity.class);
        intent.putExtra("startLonLat", activity.startCoordinate);
        intent.putExtra("endLonLat", activity.endCoordinate);
        intent.putExtra("startPoiPoint", activity.startPoint);
        intent.putExtra("destPoiPoint", activity.endPoint);
        activity.startActivity(intent);
    }
}
