/*
 * Reports an empty or failed nearby search on AroundDetailActivity. onCreate shows a no-results
 * toast and onResume shows a network-error toast. All three callbacks dismiss the activity's
 * progress dialog when it exists.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

class AroundSearchCallback implements OnLifecycleListener {
    final AroundDetailActivity activity;

    AroundSearchCallback(AroundDetailActivity oraundsearchdetailactivity) {
        activity = oraundsearchdetailactivity;
    }

    @Override
    public void onCreate() {
        // The toast says that no query results were found.
        Toast.makeText(activity, "很抱歉，没有任何查询结果", Toast.LENGTH_SHORT).show();
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        // The toast says the network is currently failing; here the dialog is dismissed before the
        // toast is shown.
        Toast.makeText(activity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }
}
