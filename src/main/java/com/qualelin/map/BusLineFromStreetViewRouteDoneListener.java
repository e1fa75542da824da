/*
 * Finishes a street view bus line route request: it dismisses the loading dialog when one exists
 * and opens BusLineDetailFromBusLineStreetViewActivity without extras, leaving the list activity
 * open.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class BusLineFromStreetViewRouteDoneListener implements OnCompleteListener {

    final BusLineFromStreetViewActivity activity;

    BusLineFromStreetViewRouteDoneListener(BusLineFromStreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The null check covers a completion that arrives before any item tap has created the
        // dialog.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(activity, BusLineDetailFromBusLineStreetViewActivity.class);
        activity.startActivity(intent);
    }
}
