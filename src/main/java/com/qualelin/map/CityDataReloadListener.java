/*
 * Performs the same refresh as CityDataLoadListener, for a reload. It dismisses the progress
 * dialog, rebuilds cityList from cityManager, refreshes the adapter, and repopulates
 * AppState.nameCache, lookupCache and iconIds.
 */
package com.qualelin.map;

import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.TrueVisionCityEntity;
import com.qualelin.map.location.OnFailListener;

class CityDataReloadListener implements OnFailListener {

    final TrueVisionCityView cityView;

    CityDataReloadListener(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void onFail() {
        // progressDialog is dismissed without a null check, so it must exist before this callback
        // runs.
        cityView.progressDialog.dismiss();
        cityView.cityList.clear();
        cityView.cityList.addAll(cityView.cityManager.getCityList());
        cityView.cityGroupAdapter.setCities(cityView.cityList);
        cityView.cityGroupAdapter.notifyDataSetChanged();
        for (int i = 0; i < cityView.cityList.size(); i++) {
            AppState.nameCache.put(cityView.cityList.get(i).getCityName(), "street-view-city");
            AppState.lookupCache.put(cityView.cityList.get(i).getCityNo(), "street-view-city-no");
        }
        for (int i = 0; i < cityView.cityGroupAdapter.getCount(); i++) {
            if (cityView.cityGroupAdapter.getCityGroup(i).size() > 0) {
                // Empty groups are skipped. For each other group, the first character of its first
                // city's alpha maps to the group's index, and charAt(0) needs that alpha to be
                // non-empty.
                AppState.iconIds.put(String.valueOf(cityView.cityGroupAdapter.getCityGroup(i).get(0).getAlpha().charAt(0)), i);
            }
        }
    }
}
