/*
 * Dismisses RouteActivity's progress dialog on each of the three state events. Only onError also
 * shows a network-error toast.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnStateListener;

class RouteErrorHandler implements OnStateListener {

    final RouteActivity activity;

    RouteErrorHandler(RouteActivity activity) {
        this.activity = activity;
    }

    /**
     * onStart and onFinish behave the same here: both only close the dialog.
     */
    @Override
    public void onStart() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }
}
