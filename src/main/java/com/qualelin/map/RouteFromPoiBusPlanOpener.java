/*
 * Runs when the bus plan result arrives and ignores the result string. It closes
 * RouteFromPoiDetailActivity's loading dialog, then starts BusPlanActivity with both coordinates,
 * both PoiPoint objects and the start point's city.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.StringCallback;

/**
 * 跳转到公交方案界面的入口
 */
class RouteFromPoiBusPlanOpener implements StringCallback {

    final RouteFromPoiDetailActivity activity;

    RouteFromPoiBusPlanOpener(RouteFromPoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String aResult) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(activity, BusPlanActivity.class);
        intent.putExtra("startLonLat", activity.startCoordinate);
        intent.putExtra("endLonLat", activity.endCoordinate);
        intent.putExtra("startPoiPoint", activity.startPoint);
        intent.putExtra("destPoiPoint", activity.endPoint);
        // The city is taken from startPoint, so startPoint must be non-null here or this line
        // throws.
        intent.putExtra("city", activity.startPoint.getCity());
        // Because this uses startActivity, no result is returned to this activity.
        activity.startActivity(intent);
    }
}
