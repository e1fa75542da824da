/*
 * Reports search failures on PoiResultActivity3. onCreate closes the loading dialog and shows
 * "Sorry, there are no results", onResume closes it and shows "Sorry, the network is unavailable",
 * and onDestroy does nothing.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

class RecommendErrorListener implements OnLifecycleListener
{
    final PoiResultActivity3 activity;

    RecommendErrorListener(PoiResultActivity3 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCreate()
    {
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, "很抱歉，没有任何查询结果", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onResume()
    {
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }
}
