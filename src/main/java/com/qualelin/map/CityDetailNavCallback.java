/*
 * On the first outcome of a paired callback, closes the city detail screen's loading dialog and
 * opens ReommendStreetViewToPoiResultActivity with the recommend keyword and the selected city;
 * the second outcome does nothing.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnPairListener;

class CityDetailNavCallback
    implements OnPairListener {

	final TrueVisionCityDetailActivity owner;

    CityDetailNavCallback(TrueVisionCityDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPairFirst() {
        if (owner.progressDialog != null)
            owner.progressDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(owner, ReommendStreetViewToPoiResultActivity.class);
        // Without a recommend result no screen opens, though the dialog has already been closed.
        if (owner.cityManager.getTvRecommendResult() != null) {
            intent.putExtra("keyWord", owner.cityManager.getTvRecommendResult().getKeyword());
            intent.putExtra("selectCity", owner.recommendCity);
            owner.startActivity(intent);
        }
    }

    @Override
    public void onPairSecond() {
    }
}
