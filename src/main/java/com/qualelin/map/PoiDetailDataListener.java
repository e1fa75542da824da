/*
 * Refreshes PoiDetailActivity's bus-line list from poiManager when onStart fires, updating the
 * count label, the backing list and the adapter together.
 */
package com.qualelin.map;

import com.qualelin.map.location.OnStartListener;

class PoiDetailDataListener implements OnStartListener
{
    final PoiDetailActivity activity;

    PoiDetailDataListener(PoiDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        // With three names the label reads "共有3条公交线路", meaning three bus lines in total.
        activity.busLineCountView.setText("共有" + activity.poiManager.getBusLineNames().size() + "条公交线路");
        activity.busLines.clear();
        activity.busLines.addAll(activity.poiManager.getBusLineNames());
        activity.busAdapter.notifyDataSetChanged();

    }
}
