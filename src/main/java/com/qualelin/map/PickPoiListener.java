/*
 * Stores a picked POI on PickMapViewActivity and shows its name on the pick button and its city in
 * the city view; both callbacks do the same work.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.PoiPairListener;

class PickPoiListener implements PoiPairListener
{

    final PickMapViewActivity activity;

    PickPoiListener(PickMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPairFirst(PoiPoint poi)
    {
        // poi must be non-null, since its name and city are read right after it is stored.
        activity.poi = poi;
        activity.pickButton.setText(activity.poi.getName());
        activity.pickButton.setVisibility(View.VISIBLE);
        activity.cityView.setText(activity.poi.getCity());
    }

    @Override
    public void onPairSecond(PoiPoint poi)
    {
        activity.poi = poi;
        activity.pickButton.setText(activity.poi.getName());
        activity.pickButton.setVisibility(View.VISIBLE);
        activity.cityView.setText(activity.poi.getCity());

    }

}
