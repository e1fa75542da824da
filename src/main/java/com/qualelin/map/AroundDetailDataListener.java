package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnPairListener;

/**
 * When the first result arrives, the progress dialog is closed and the result screen opens with
 * request code 0, with the result's keyword and city.
 */
class AroundDetailDataListener implements OnPairListener
{
    final AroundDetailActivity activity;

    AroundDetailDataListener(AroundDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPairFirst()
    {
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(activity, PoiResultActivity3.class);
        intent.putExtra("keyWord", activity.searcher.getSearchResult().getKeyword());
        intent.putExtra("selectCity", activity.searcher.getSearchResult().getCity());
        activity.startActivityForResult(intent, 0);

    }

    @Override
    public void onPairSecond()
    {

    }
}
