/*
 * Handles the recommendation result for a chosen city. After closing the progress dialog, it opens
 * TrueVisionCityDetailActivity with the result's city when the nearby result has any POIs;
 * otherwise it shows a toast.
 */
package com.qualelin.map;

import android.content.Intent;
import android.widget.Toast;

import com.qualelin.map.location.OnDismissListener;

class CityRecommendListener implements OnDismissListener {

    final TrueVisionCityView cityView;

    CityRecommendListener(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void onDismiss() {
        if (cityView.progressDialog != null) {
            cityView.progressDialog.dismiss();
        }
        if (cityView.cityManager.getNearbyResult().getPoiPointList().size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("recommendHotCity", cityView.cityManager.getNearbyResult().getCity());
            intent.setClass(cityView.activity, TrueVisionCityDetailActivity.class);
            cityView.activity.startActivity(intent);
            // The return stops the toast from also appearing once the detail screen has been
            // started.
            return;
        }
        Toast.makeText(cityView.activity, "\u6b64\u57ce\u5e02\u6ca1\u6709\u63a8\u8350\u666f\u70b9", Toast.LENGTH_SHORT).show();
    }
}
