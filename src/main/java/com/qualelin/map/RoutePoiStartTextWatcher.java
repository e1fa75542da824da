/*
 * Keeps start suggestions in step with the start field: emptying the field reloads history, and
 * other edits query suggestions for the start city.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;

class RoutePoiStartTextWatcher implements TextWatcher {
    final RouteFromPoiDetailActivity activity;

    RoutePoiStartTextWatcher(RouteFromPoiDetailActivity routeactivity) {
        activity = routeactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * start is the start of the change, before the replaced length, count the inserted length.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If startSuggestions has entries after loadHistory, both history lists are refreshed, the
        // start field is refocused and nothing else runs.
        if (s.toString().length() == 0) {
            activity.loadHistory();
            if (activity.startSuggestions.size() > 0) {
                activity.startHistoryAdapter.notifyDataSetChanged();
                activity.destHistoryAdapter.notifyDataSetChanged();
                activity.startEdit.requestFocus();
                return;
            }
        }
        // Skips the query only for a whole-text replacement. For example, setText("Park") over
        // "abc" gives start 0, before 3 and count 4, which equals the length. Typing into an empty
        // field has before 0, so it queries.
        if ((start != 0 || s.toString().length() != count || before <= 0) && s.toString().length() > 0)
            activity.routeSearchManager.requestStartSuggestions(activity.startCityButton.getText().toString(), s.toString());
        // An edit that begins after position 0 drops the chosen startPoint.
        if (start > 0)
            activity.startPoint = null;
    }
}
