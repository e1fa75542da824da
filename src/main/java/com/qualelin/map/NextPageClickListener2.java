/*
 * Next-page button of the city detail screen: it requests the following page of recommendations,
 * creating the loading dialog on first use; PoiResultCallback later redraws the list.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.widget.LoadingDialog;

class NextPageClickListener2
    implements android.view.View.OnClickListener {
	
 final TrueVisionCityDetailActivity owner;

    NextPageClickListener2(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int i = owner.searchResult.getCurPageNo();
        // For example on page 2 of 3 it asks for page 3; on the last page the click does nothing.
        if (i < owner.searchResult.getPageAll()) {
            if (owner.progressDialog == null)
                owner.progressDialog = new LoadingDialog(owner);
            owner.progressDialog.show();
            owner.cityManager.requestRecommend(owner.recommendCity, i + 1);
        }
    }
}
