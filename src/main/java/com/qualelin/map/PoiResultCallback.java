/*
 * When a recommendation page arrives, stores it as the screen's search result, updates the page
 * label and paging buttons, and replaces the list contents with the new page's POIs.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.location.OnDismissListener;

class PoiResultCallback
    implements OnDismissListener {

	final TrueVisionCityDetailActivity owner;

    PoiResultCallback(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();
        owner.searchResult = owner.cityManager.getNearbyResult();
        // The label reads current/total, for example 2/5.
        owner.pageText.setText((new StringBuilder(String.valueOf(owner.searchResult.getCurPageNo()))).append("/").append(owner.searchResult.getPageAll()).toString());
        owner.previousButton.setVisibility(View.VISIBLE);
        owner.nextButton.setVisibility(View.VISIBLE);
        // Both buttons are shown first and then hidden as needed: page 1 of 3 hides only previous,
        // 3 of 3 hides only next, 1 of 1 hides both.
        if (owner.searchResult.getCurPageNo() == 1)
            owner.previousButton.setVisibility(View.GONE);
        if (owner.searchResult.getCurPageNo() >= owner.searchResult.getPageAll())
            owner.nextButton.setVisibility(View.GONE);
        // The same list object is emptied and refilled, and notifyDataSetChanged then redraws it.
        owner.poiPoints.clear();
        owner.poiPoints.addAll(owner.searchResult.getPoiPointList());
        owner.poiAdapter.notifyDataSetChanged();
    }
}
