package com.qualelin.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RoutePoiEndEditorActionListener implements TextView.OnEditorActionListener {
    final RouteFromPoiDetailActivity activity;

    RoutePoiEndEditorActionListener(RouteFromPoiDetailActivity routeactivity) {
        activity = routeactivity;
    }

    /**
     * The search action triggers the search button. Other actions
     * return false so default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchButton.performClick();
            flag = true;
        }
        return flag;
    }
}
