/*
 * Asks PoiResultActivity2's poiManager for the page after the saved one when the list is
 * refreshed; the load-more callback does nothing.
 */
package com.qualelin.map;

import com.qualelin.map.widget.RefreshListener;

class PoiResult2LoadMoreListener implements RefreshListener
{
    final PoiResultActivity2 activity;

    PoiResult2LoadMoreListener(PoiResultActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore()
    {

    }

    @Override
    public void onRefresh()
    {

        // Type 1 repeats a keyword search and type 2 a nearby search around the saved coordinates,
        // each with curPageNo + 1 (page 3 after page 2); any other type sends no request.
        if (activity.searchSave.getSearchType() == 1)
        {
            activity.poiManager.searchKeyword(activity.searchSave.getCity(), activity.searchSave.getKeyword(),
                    activity.searchSave.getCurPageNo() + 1);
        }
        else if (activity.searchSave.getSearchType() == 2)
        {
            activity.poiManager.searchNearby(activity.searchSave.getLongitude(), activity.searchSave.getLatitude(),
                    activity.searchSave.getCity(), activity.searchSave.getSurroundType(),
                    activity.searchSave.getCurPageNo() + 1);
        }

    }

}
