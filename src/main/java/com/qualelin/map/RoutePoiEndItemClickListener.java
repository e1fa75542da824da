/*
 * Fills the destination field with the tapped suggestion's name. Position indexes destSuggestions,
 * so the list must show them in that order; setText also fires the field's watchers.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.json.entity.AssociateData;

class RoutePoiEndItemClickListener implements AdapterView.OnItemClickListener {
    final RouteFromPoiDetailActivity activity;

    RoutePoiEndItemClickListener(RouteFromPoiDetailActivity routeactivity) {
        activity = routeactivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.endEdit.setText(activity.destSuggestions.get(position).getName());
    }
}
