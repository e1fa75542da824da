package com.qualelin.map;

import android.view.KeyEvent;
import android.widget.TextView;

class RoutePoiEndEditorActionListener implements TextView.OnEditorActionListener {
    final RouteFromPoiDetailActivity activity;

    RoutePoiEndEditorActionListener(RouteFromPoiDetailActivity routeactivity) {
        activity = routeactivity;
    }

    /**
     * Action 3 is EditorInfo.IME_ACTION_SEARCH and triggers the search button. Other actions
     * return false so default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == 3) {
            activity.searchButton.performClick();
            flag = true;
        }
        return flag;
    }
}
