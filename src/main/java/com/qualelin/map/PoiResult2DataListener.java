/*
 * When onPairFirst fires, ends the pull-to-refresh on PoiResultActivity2's list and redraws it
 * from the adapter; onPairSecond is ignored.
 */
package com.qualelin.map;

import com.qualelin.map.location.OnPairListener;

class PoiResult2DataListener implements OnPairListener
{
    final PoiResultActivity2 activity;

    PoiResult2DataListener(PoiResultActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPairFirst()
    {
        activity.refreshListView.refreshComplete();
        activity.resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPairSecond()
    {

    }
}
