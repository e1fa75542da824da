/*
 * On refresh, opens RecommendStreetViewResultActivity with the city and the typed keyword when the
 * recommend result has POIs; otherwise it runs a search by route and keyword from page 1.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnRefreshListener;

class PoiSearchCallback
    implements OnRefreshListener {
	
	final TrueVisionCityDetailActivity owner;

    PoiSearchCallback(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (owner.cityManager.getTvRecommendResult().getPoiPointList().size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("selectCity", owner.recommendCity);
            intent.putExtra("keyWord", owner.searchEdit.getText().toString());
            intent.setClass(owner, RecommendStreetViewResultActivity.class);
            owner.startActivity(intent);
            // The dialog is closed only on this branch; the fallback search leaves it showing.
            if (owner.progressDialog != null)
                owner.progressDialog.dismiss();
        } else {
            owner.cityManager.searchRouteAndKeyword(owner.recommendCity, owner.cityManager.getTvRecommendResult().getKeyword(), 1);
        }
    }
}
