/*
 * Renders a finished search on PoiResultActivity3. It closes the loading dialog, copies the search
 * result into searchSave, sets the paging controls, replaces the list rows, and shows or collapses
 * the bus-line header. Paging assumes 10 items per page, with getDn() used as the item total.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.OnPairListener;

class PoiResult3DataListener implements OnPairListener
{
    final PoiResultActivity3 activity;

    PoiResult3DataListener(PoiResultActivity3 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPairFirst()
    {

        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }

        activity.searchSave = activity.searchManager.getSearchResult();

        // Example: getDn() of 25 on page 2 gives 25 > 20, so the next button stays visible; on
        // page 3, 25 <= 30 hides it.
        if (activity.searchSave.getDn() <= activity.searchSave.getCurPageNo() * 10)
        {
            activity.nextPageButton.setVisibility(View.GONE);
        }
        else
        {
            activity.nextPageButton.setVisibility(View.VISIBLE);
        }

        // The page count rounds up: 30 items give "x/3", and 25 give 25/10 + 1 = 3, shown as "2/3"
        // on page 2.
        if (activity.searchSave.getDn() % 10 == 0)
        {
            activity.pageText.setText(activity.searchSave.getCurPageNo() + "/" + activity.searchSave.getDn() / 10);
        }
        else
        {
            activity.pageText.setText(activity.searchSave.getCurPageNo() + "/" + (activity.searchSave.getDn() / 10 + 1));
        }

        // The previous page's rows are replaced, not appended to.
        activity.poiPoints.clear();
        activity.poiPoints.addAll(activity.searchSave.getPoiPointList());

        if (activity.searchSave.getCurPageNo() == 1)
        {
            activity.previousPageButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.previousPageButton.setVisibility(View.VISIBLE);
        }

        activity.adapter.notifyDataSetChanged();

        if (activity.searchManager.getPoiList() != null)
        {
            activity.busLineHeader.setPadding(0, 0, 0, 0);
            activity.busLineHeader.setVisibility(View.VISIBLE);
            activity.resultList.invalidate();

            // With an empty list neither branch runs, so the two line texts keep whatever they
            // showed before.
            int busLineCount = activity.searchManager.getPoiList().size();
            if (busLineCount == 1)
            {
                activity.busLine1Text.setText(activity.searchManager.getPoiList().get(0).getName());
                activity.busLine2Text.setVisibility(View.GONE);
            }
            else if (busLineCount > 1)
            {
                activity.busLine1Text.setText(activity.searchManager.getPoiList().get(0).getName());
                activity.busLine2Text.setText(activity.searchManager.getPoiList().get(1).getName());
                activity.busLine2Text.setVisibility(View.VISIBLE);
            }

            if (activity.searchManager.getPoiList().size() > 2)
            {
                activity.moreBusLineText.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.moreBusLineText.setVisibility(View.GONE);
            }
        }
        else
        {
            // selectedIndex takes the header's height only when that height is positive, so a 0
            // reading keeps the last measured height; a negative top padding of that height then
            // shifts the header up out of view.
            if (activity.busLineHeader.getHeight() > 0)
            {
                activity.selectedIndex = activity.busLineHeader.getHeight();
            }
            activity.busLineHeader.setPadding(0, activity.selectedIndex * (-1), 0, 0);
            activity.busLineHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPairSecond()
    {

    }
}
