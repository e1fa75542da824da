/*
 * Fills the start field with the tapped suggestion's name. Position indexes startSuggestions, so
 * the list must show them in that order; setText also fires the field's watchers.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.json.entity.AssociateData;

class RoutePoiStartItemClickListener implements AdapterView.OnItemClickListener {
    final RouteFromPoiDetailActivity activity;

    RoutePoiStartItemClickListener(RouteFromPoiDetailActivity routeactivity) {
        activity = routeactivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.startEdit.setText(activity.startSuggestions.get(position).getName());
    }
}
