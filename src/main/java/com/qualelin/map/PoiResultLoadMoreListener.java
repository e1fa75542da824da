/*
 * Drives PoiResultActivity's pull list. Pulling down is never allowed, and each call to canPullUp
 * requests the next result page and starts a thread running PoiResultLoadTask.
 */
package com.qualelin.map;

import com.qualelin.map.widget.PullCheck;

class PoiResultLoadMoreListener implements PullCheck
{
    final PoiResultActivity activity;

    PoiResultLoadMoreListener(PoiResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean canPullDown()
    {
        return false;
    }

    @Override
    public boolean canPullUp()
    {
        // Branches as on the refresh path: type 1 keyword, type 2 nearby, each for curPageNo + 1;
        // other types skip the request but still start the thread below.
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

        Thread thread = new Thread(new PoiResultLoadTask(this));
        thread.start();

        return false;
    }
}
