/*
 * When the route request completes, dismisses the loading dialog if one was created and opens
 * BusLineDetailFromBusLineActivity with no extras. The list activity is not finished, so it stays
 * beneath the detail screen.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class BusLineFromPoiResultRouteDoneListener implements OnCompleteListener {

    final BusLineFromPoiResultActivity activity;

    BusLineFromPoiResultRouteDoneListener(BusLineFromPoiResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(activity, BusLineDetailFromBusLineActivity.class);
        activity.startActivity(intent);
    }
}
