/*
 * Redraws PoiResultActivity's result list from its adapter when onPairFirst fires; onPairSecond
 * does nothing.
 */
package com.qualelin.map;

import com.qualelin.map.location.OnPairListener;

class PoiResultDataListener implements OnPairListener
{
    final PoiResultActivity activity;

    PoiResultDataListener(PoiResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPairFirst()
    {
        activity.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPairSecond()
    {

    }
}
