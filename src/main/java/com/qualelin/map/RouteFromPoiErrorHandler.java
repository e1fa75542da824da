/*
 * Reports route-planning failures for RouteFromPoiDetailActivity. Each failure path closes the
 * loading dialog and shows a short toast, one for no route found and one for a network error.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnStateListener;

/**
 * 线路规划异常的情况
 *
 */
class RouteFromPoiErrorHandler implements OnStateListener {

    final RouteFromPoiDetailActivity activity;

    RouteFromPoiErrorHandler(RouteFromPoiDetailActivity activity) {
        this.activity = activity;
    }

    // 查不到合适路线时
    @Override
    public void onStart() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        Toast.makeText(activity, "很抱歉，查不到合适路线", Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing happens here, so an open loading dialog stays on screen if only this event arrives.
     */
    @Override
    public void onFinish() {
    }

    // 网络异常时发起
    @Override
    public void onError() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        Toast.makeText(activity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }
}
