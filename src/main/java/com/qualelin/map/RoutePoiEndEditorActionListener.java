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
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = false;
        if (i == 3) {
            activity.searchButton.performClick();
            flag = true;
        }
        return flag;
    }
}
