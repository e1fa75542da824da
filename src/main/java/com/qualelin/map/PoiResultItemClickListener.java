/*
 * Receives row taps on PoiResultActivity's result list; the handler body is empty, so taps have no
 * effect.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

class PoiResultItemClickListener implements AdapterView.OnItemClickListener
{
    final PoiResultActivity activity;

    PoiResultItemClickListener(PoiResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {

    }
}
