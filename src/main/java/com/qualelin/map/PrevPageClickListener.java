/*
 * Previous-page button of the city detail screen: requests the page before the current one,
 * creating the loading dialog on first use.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.widget.LoadingDialog;

class PrevPageClickListener
    implements android.view.View.OnClickListener {

	final TrueVisionCityDetailActivity owner;

    PrevPageClickListener(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int i = owner.searchResult.getCurPageNo();
        // On page 1 nothing happens; on page 3 it asks for page 2, and PoiResultCallback then
        // redraws the list.
        if (i > 1) {
            if (owner.progressDialog == null)
                owner.progressDialog = new LoadingDialog(owner);
            owner.progressDialog.show();
            owner.cityManager.requestRecommend(owner.recommendCity, i - 1);
        }
    }
}
