/*
 * Renders a finished search on RecommendStreetViewResultActivity. It closes the loading dialog,
 * stores the result in searchSave, sets the next and previous buttons, replaces the rows and
 * redraws the list. It follows PoiResult3DataListener's paging but shows only the current page
 * number and has no bus-line header.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.location.OnPairListener;

class RecommendStreetViewDataListener implements OnPairListener
{
    final RecommendStreetViewResultActivity activity;

    RecommendStreetViewDataListener(RecommendStreetViewResultActivity activity)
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

        // With getDn() at 10 on page 1, 10 <= 10 hides the next button; 11 would keep it visible.
        if (activity.searchSave.getDn() <= activity.searchSave.getCurPageNo() * 10)
        {
            activity.nextPageButton.setVisibility(View.GONE);
        }
        else
        {
            activity.nextPageButton.setVisibility(View.VISIBLE);
        }

        activity.poiPoints.clear();
        activity.poiPoints.addAll(activity.searchSave.getPoiPointList());

        activity.pageText.setText(String.valueOf(activity.searchSave.getCurPageNo()));

        if (activity.searchSave.getCurPageNo() == 1)
        {
            activity.previousPageButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.previousPageButton.setVisibility(View.VISIBLE);
        }

        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPairSecond()
    {

    }
}
