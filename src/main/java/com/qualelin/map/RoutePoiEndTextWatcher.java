package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;

class RoutePoiEndTextWatcher implements TextWatcher {
    final RouteFromPoiDetailActivity activity;

    RoutePoiEndTextWatcher(RouteFromPoiDetailActivity routeactivity) {
        activity = routeactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * k is the start of the change, j the replaced length, l the inserted length.
     */
    @Override
    public void onTextChanged(CharSequence charsequence, int k, int j, int l) {
        // An empty field shows saved history when there is any and skips the suggestion query.
        if (charsequence.toString().length() == 0) {
            activity.loadHistory();
            if (activity.destSuggestions.size() > 0) {
                activity.startHistoryAdapter.notifyDataSetChanged();
                activity.destHistoryAdapter.notifyDataSetChanged();
                activity.endEdit.requestFocus();
                return;
            }
        }
        // A replacement of the whole non-empty text, as from choosing a suggestion, does not query
        // again.
        if ((k != 0 || charsequence.toString().length() != l || j <= 0) && charsequence.toString().length() > 0)
            activity.routeSearchManager.requestEndSuggestions(activity.destCityButton.getText().toString(), charsequence.toString());
        // An edit past the first character makes the chosen end point stale.
        if (k > 0)
            activity.endPoint = null;
    }
}
