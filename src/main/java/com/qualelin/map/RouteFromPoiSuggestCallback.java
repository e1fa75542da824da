package com.qualelin.map;

import android.view.View;

import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.AssociateCallback;

import java.util.List;

class RouteFromPoiSuggestCallback implements AssociateCallback {

    final RouteFromPoiDetailActivity activity;

    RouteFromPoiSuggestCallback(RouteFromPoiDetailActivity activity) {
        this.activity = activity;
    }

    // 起点联想词，仅在起点输入框有焦点时显示
    @Override
    public void onAssociateLoaded(List<AssociateData> associateData) {
        // Results that arrive after focus has left the start field are dropped.
        if (activity.startEdit.isFocused()) {
            activity.startSuggestions.clear();
            activity.startSuggestions.addAll(associateData);
            // setMode(1) is applied before the notify. Showing the start list always hides the
            // destination list.
            activity.startAdapter.setMode(1);
            activity.startAdapter.notifyDataSetChanged();
            activity.startSuggestionsView.setVisibility(View.VISIBLE);
            activity.destSuggestionsView.setVisibility(View.GONE);
        }
    }

    // 终点联想词，仅在终点输入框有焦点时显示
    @Override
    public void onAssociateUpdated(List<AssociateData> associateData) {
        // Results that arrive after focus has left the destination field are dropped.
        if (activity.destEdit.isFocused()) {
            activity.destSuggestions.clear();
            activity.destSuggestions.addAll(associateData);
            // setMode(1) is applied before the notify. Showing the destination list always hides
            // the start list.
            activity.destAdapter.setMode(1);
            activity.destAdapter.notifyDataSetChanged();
            activity.startSuggestionsView.setVisibility(View.GONE);
            activity.destSuggestionsView.setVisibility(View.VISIBLE);
        }
    }
}
