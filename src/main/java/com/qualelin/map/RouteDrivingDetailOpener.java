/*
 * Runs when a driving route request completes. It dismisses RouteActivity's progress dialog if
 * present, then opens SelfDrivingRouteDetailActivity with both coordinate strings and both
 * selected PoiPoint objects.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class RouteDrivingDetailOpener implements OnCompleteListener {

    final RouteActivity activity;

    RouteDrivingDetailOpener(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(activity, SelfDrivingRouteDetailActivity.class);
        intent.putExtra("startLonLat", activity.startLatLng);
        intent.putExtra("endLonLat", activity.destLatLng);
        // Putting PoiPoint objects into an Intent requires PoiPoint to be Serializable or
        // Parcelable.
        intent.putExtra("startPoiPoint", activity.startPoint);
        intent.putExtra("destPoiPoint", activity.destPoint);
        activity.startActivity(intent);
    }
}
