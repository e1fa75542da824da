/*
 * Starts a bus-line search for the tapped row of PoiDetailActivity's bus list and shows a shared
 * loading dialog, which PoiDetailNavListener dismisses in onComplete.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.widget.LoadingDialog;

class PoiDetailItemClickListener implements AdapterView.OnItemClickListener
{
    final PoiDetailActivity activity;

    PoiDetailItemClickListener(PoiDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show();

        // Falls back to the POI's own city only when no city was chosen; the value stays on the
        // activity and PoiDetailNavListener later sends it on.
        if (activity.selectCity == null)
        {
            activity.selectCity = activity.poiPoint.getCity();
        }
        // The row position indexes busLines with no offset, so row 0 searches the first name.
        activity.favoriteManager.searchBusLine(activity.selectCity, (String) activity.busLines.get(arg2));

    }

}
