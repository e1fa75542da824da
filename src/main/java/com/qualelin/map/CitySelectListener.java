/*
 * Stores the picked city on the view and requests its recommendations, passing 1. It then shows
 * the progress dialog, which CityRecommendListener and the error listeners dismiss.
 */
package com.qualelin.map;

class CitySelectListener implements com.qualelin.map.adapter.CitySelectListener {

    final TrueVisionCityView cityView;

    CitySelectListener(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void onCitySelected(String city) {
        cityView.cityName = city;
        cityView.cityManager.requestRecommend(cityView.cityName, 1);
        cityView.progressDialog.show();
    }
}
