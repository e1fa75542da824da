/*
 * Route listener that SearchPanelView's constructor registers on its SearchManager. When called,
 * it closes the panel's loading dialog if one exists and opens the bus line result screen from the
 * map activity.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnStartListener;

/**
 * 跳转到公交线路结果
 *
 */
class BusLineAltCallback implements OnStartListener {
    /** SearchPanelView */
    final SearchPanelView view;

    /**
     * 构造
     *
     * @param view
     */
    BusLineAltCallback(SearchPanelView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(view.mapActivity, BusLineFromPoiResultActivity.class);
        view.mapActivity.startActivity(intent);
    }

} // end class BusLineAltCallback
