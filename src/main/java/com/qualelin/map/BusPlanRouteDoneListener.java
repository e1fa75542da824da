/*
 * When route correction completes, dismisses the loading dialog if present and opens
 * SelfDrivingRouteDetailActivity with the start and destination coordinates and POIs held by
 * BusPlanActivity. It then finishes the plan screen.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class BusPlanRouteDoneListener implements OnCompleteListener {

    final BusPlanActivity activity;

    BusPlanRouteDoneListener(BusPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Intent intentLocus = new Intent();
        intentLocus.setClass(activity, SelfDrivingRouteDetailActivity.class);
        intentLocus.putExtra("startLonLat", activity.startLonLat);
        // destLonLat is sent under the key endLonLat, and startPoi and destPoi go under
        // startPoiPoint and destPoiPoint.
        intentLocus.putExtra("endLonLat", activity.destLonLat);
        intentLocus.putExtra("startPoiPoint", activity.startPoi);
        intentLocus.putExtra("destPoiPoint", activity.destPoi);
        activity.startActivity(intentLocus);
        activity.finish();
    }
}
