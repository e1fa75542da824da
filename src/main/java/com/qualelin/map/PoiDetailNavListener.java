/*
 * Closes PoiDetailActivity's loading dialog when a lookup completes and opens
 * BusLineDetailFromPoiDetailActivity with the current POI, keyword and city as extras.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class PoiDetailNavListener implements OnCompleteListener
{

    final PoiDetailActivity activity;

    PoiDetailNavListener(PoiDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {

        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }

        Intent intent = new Intent();
        intent.putExtra("poiPoint", activity.poiPoint);
        intent.putExtra("keyWord", activity.keyWord);
        // selectCity may be the fallback set by PoiDetailItemClickListener.
        intent.putExtra("selectCity", activity.selectCity);

        intent.setClass(activity, BusLineDetailFromPoiDetailActivity.class);
        activity.startActivity(intent);
    }

}
