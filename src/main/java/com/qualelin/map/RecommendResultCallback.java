/*
 * Uses the lifecycle listener interface as the failure callback of
 * RecommendStreetViewResultActivity's recommended search. onCreate and onResume each dismiss any
 * loading dialog and show a short toast, one for no results and one for a network error, while
 * onDestroy does nothing.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

/**
 * 推荐搜索结果的回调
 */
class RecommendResultCallback implements OnLifecycleListener {

    final RecommendStreetViewResultActivity activity;

    RecommendResultCallback(RecommendStreetViewResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        // 没有查询结果
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, "很抱歉，没有任何查询结果", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        // 网络访问失败
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * No action is taken for this event.
     */
    @Override
    public void onDestroy() {
    }
}
