/*
 * Completion listener for a ReommendStreetViewToPoiResultActivity. It dismisses any loading
 * dialog, then opens BusLineDetailFromPoiResultStreetViewActivity and passes the activity's
 * selectCity under the key "selectCity".
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

/**
 * 跳转到公交路线详情界面的入口
 */
class RecommendPoiBusDetailOpener implements OnCompleteListener {
    
    final ReommendStreetViewToPoiResultActivity activity;
    
    RecommendPoiBusDetailOpener(ReommendStreetViewToPoiResultActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        
        Intent intent = new Intent();
        // The city is read when the callback fires, so it is the activity's value at completion
        // time.
        intent.putExtra("selectCity", activity.selectCity);
        intent.setClass(activity, BusLineDetailFromPoiResultStreetViewActivity.class);
        activity.startActivity(intent);
    }
}
