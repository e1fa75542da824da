/*
 * Uses the lifecycle listener interface as the search-failure callback of
 * ReommendStreetViewToPoiResultActivity. onCreate reports an empty result and onResume reports a
 * network failure; each first dismisses any loading dialog and then shows a short toast.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

/**
 * 搜索失败时的回调
 */
class RecommendPoiErrorCallback implements OnLifecycleListener {
    
    final ReommendStreetViewToPoiResultActivity activity;
    
    RecommendPoiErrorCallback(ReommendStreetViewToPoiResultActivity activity) {
        this.activity = activity;
    }
    
    /**
     * This path reports that the search returned no results.
     */
    @Override
    public void onCreate() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        
        Toast.makeText(activity, "很抱歉，没有任何查询结果", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onResume() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        
        Toast.makeText(activity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Nothing happens for this event, and the loading dialog is left as it is.
     */
    @Override
    public void onDestroy() {
    }
}
