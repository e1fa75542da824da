package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.StringCallback;

class RouteBusPlanOpener implements StringCallback {

    final RouteActivity activity;

    RouteBusPlanOpener(RouteActivity activity) {
        this.activity = activity;
    }

    /**
     * The result string is not used. The bus plan screen gets the default city, both
     * coordinates and both points, and it is started for a result with request code 0.
     */
    @Override
    public void onResult(String aResult) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        Intent intent = new Intent();
        intent.setClass(activity, BusPlanActivity.class);
        intent.putExtra("city", activity.defaultCity);
        intent.putExtra("startLonLat", activity.startLatLng);
        intent.putExtra("endLonLat", activity.destLatLng);
        intent.putExtra("startPoiPoint", activity.startPoint);
        intent.putExtra("destPoiPoint", activity.destPoint);
        activity.startActivityForResult(intent, 0);
    }
}
