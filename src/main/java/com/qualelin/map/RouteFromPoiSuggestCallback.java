/*
 * Receives keyword suggestions for RouteFromPoiDetailActivity and sends them to the box that has
 * focus: loaded results go to the start list and updated results to the destination list. Each
 * path replaces the list contents, sets its history adapter's delete mode to 1, refreshes the
 * adapter and shows only its own suggestion list.
 */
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
        // If the start box has lost focus, the results are dropped and neither list changes.
        if (activity.startEdit.isFocused()) {
            activity.startSuggestions.clear();
            activity.startSuggestions.addAll(associateData);
            // The mode is set before notifyDataSetChanged so that the redraw uses it.
            activity.startHistoryAdapter.setDeleteMode(1);
            activity.startHistoryAdapter.notifyDataSetChanged();
            activity.startAssociateList.setVisibility(View.VISIBLE);
            activity.destAssociateList.setVisibility(View.GONE);
        }
    }

    // 终点联想词，仅在终点输入框有焦点时显示
    @Override
    public void onAssociateUpdated(List<AssociateData> associateData) {
        // If the destination box has lost focus, the results are dropped and neither list changes.
        if (activity.endEdit.isFocused()) {
            activity.destSuggestions.clear();
            activity.destSuggestions.addAll(associateData);
            activity.destHistoryAdapter.setDeleteMode(1);
            activity.destHistoryAdapter.notifyDataSetChanged();
            activity.startAssociateList.setVisibility(View.GONE);
            activity.destAssociateList.setVisibility(View.VISIBLE);
        }
    }
}
