/*
 * Closes PoiResultActivity3's loading dialog when a lookup completes and opens
 * BusLineDetailFromPoiResultActivity, passing only the selected city as an extra.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnCompleteListener;

class PoiResult3NavListener implements OnCompleteListener
{
    final PoiResultActivity3 activity;

    PoiResult3NavListener(PoiResultActivity3 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        // The dialog may never have been created, hence the null check.
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra("selectCity", activity.selectCity);

        intent.setClass(activity, BusLineDetailFromPoiResultActivity.class);
        activity.startActivity(intent);
    }
}
