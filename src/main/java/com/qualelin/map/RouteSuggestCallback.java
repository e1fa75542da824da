/*
 * Copies suggestion results into RouteActivity. Loaded results replace startSuggestions and
 * updated results replace destSuggestions, and each is followed by a refresh of its adapter.
 * Unlike the POI detail screen, it makes no focus check.
 */
package com.qualelin.map;

import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.AssociateCallback;

import java.util.List;

class RouteSuggestCallback implements AssociateCallback {

    final RouteActivity activity;

    RouteSuggestCallback(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAssociateLoaded(List<AssociateData> associateData) {
        activity.startSuggestions.clear();
        activity.startSuggestions.addAll(associateData);
        activity.startAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAssociateUpdated(List<AssociateData> associateData) {
        activity.destSuggestions.clear();
        activity.destSuggestions.addAll(associateData);
        activity.destAdapter.notifyDataSetChanged();
    }
}
