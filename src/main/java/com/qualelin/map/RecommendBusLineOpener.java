/*
 * Completion listener for a RecommendStreetViewResultActivity. When notified, it closes the
 * activity's loading dialog if one exists, then starts BusLineDetailFromBusLineActivity with an
 * Intent that carries no extras.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

/**
 * 跳转到公交路线详情界面的入口
 */
class RecommendBusLineOpener implements OnCompleteListener {

    final RecommendStreetViewResultActivity activity;

    RecommendBusLineOpener(RecommendStreetViewResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The dialog field may still be null here, so it is checked before dismissing.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        Intent intent = new Intent();
        intent.setClass(activity, BusLineDetailFromBusLineActivity.class);
        activity.startActivity(intent);
    }
}
