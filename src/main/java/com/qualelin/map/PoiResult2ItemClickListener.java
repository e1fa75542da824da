/*
 * Opens MapViewActivity for the tapped result of PoiResultActivity2, then broadcasts
 * PoiResultActivity2.finishAction with no extras.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PoiResult2ItemClickListener implements AdapterView.OnItemClickListener
{
    final PoiResultActivity2 activity;

    PoiResult2ItemClickListener(PoiResultActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        intent.setClass(activity, MapViewActivity.class);
        // where_from carries the sending activity's Class object, and status is fixed at 100.
        intent.putExtra("where_from", activity.getClass());
        intent.putExtra("status", 100);
        // The index is one less than the row position: position 1 gives 0, and position 0 gives
        // -1.
        intent.putExtra("index", position - 1);
        activity.startActivity(intent);

        Intent finishIntent = new Intent(PoiResultActivity2.finishAction);
        activity.sendBroadcast(finishIntent);

    }
}
