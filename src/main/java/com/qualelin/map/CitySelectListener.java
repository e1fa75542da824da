package com.qualelin.map;

import com.qualelin.map.adapter.OnCitySelectListener;

class CitySelectListener implements OnCitySelectListener {

    final TrueVisionCityView cityView;

    CitySelectListener(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void onCitySelected(String city) {
        cityView.cityName = city;
        cityView.cityManager.queryCity(cityView.cityName, 1);
        // progressDialog is used without a null check, so it must exist before any city is
        // selected.
        cityView.progressDialog.show();
    }
}
