/*
 * Issues a by-name route request for the tapped line in the street view bus line list, showing the
 * activity's shared loading dialog while the request runs.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.widget.LoadingDialog;

class BusLineFromStreetViewItemListener implements AdapterView.OnItemClickListener {

    final BusLineFromStreetViewActivity activity;

    BusLineFromStreetViewItemListener(BusLineFromStreetViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        activity.loadingDialog.show();
        // lines must share indexes with the list rows, since position picks the line name that is
        // sent along with selectCity.
        activity.routeManager.requestRouteByName(activity.selectCity, activity.lines.get(position));
    }
}
