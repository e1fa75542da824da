/*
 * Filters the city picker as the search text changes. Input made only of letters is matched
 * against each city's alpha field: one letter jumps the grouped grid, and longer input lists the
 * matches. Any other input is matched literally against city names. Each search writes its results
 * to a fresh list and a fresh adapter on searchListView.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qualelin.map.adapter.TrueVisionCityAdapter;
import com.qualelin.map.entity.TrueVisionCityEntity;

import java.util.ArrayList;
import java.util.regex.Pattern;

class CitySearchWatcher implements TextWatcher {

    final TrueVisionCityView cityView;

    CitySearchWatcher(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The regex needs at least one letter, so an empty string always takes the name-matching
        // path below.
        if (s.toString().matches("^[A-Za-z]+$")) {
            // A single letter jumps to the group of cities starting with it
            if (s.toString().length() == 1) {
                for (int i = 0; i < cityView.cityGroupAdapter.getCount(); i++) {
                    if (cityView.cityGroupAdapter.getCityGroup(i).size() > 0) {
                        String value = String.valueOf(cityView.cityGroupAdapter.getCityGroup(i).get(0).getAlpha().charAt(0));
                        if (value != null && value.equalsIgnoreCase(s.toString())) {
                            cityView.searchListView.setVisibility(View.INVISIBLE);
                            cityView.cityGrid.setVisibility(View.VISIBLE);
                            cityView.cityGrid.setSelection(i);
                            return;
                        }
                    }
                }
                // A single letter with no matching group returns without changing either view.
                return;
            }
            // This catches deletions at position 0 with nothing inserted, and hides the result
            // list instead of searching; for example, deleting the leading "b" from "bjs" leaves
            // "js" and hides the list.
            if (before > 0 && count == 0 && start == 0) {
                cityView.searchListView.setVisibility(View.GONE);
                return;
            }
            cityView.searchResults = new ArrayList();
            // Uppercasing lets lowercase input match, so "bj" becomes "BJ" and finds any city
            // whose alpha contains "BJ". The input holds only letters here, so it contains no
            // regex metacharacters.
            Pattern pattern = Pattern.compile(s.toString().toUpperCase());
            for (int index = 0; index < cityView.cityList.size(); index++) {
                if (pattern.matcher(cityView.cityList.get(index).getAlpha()).find()) {
                    cityView.searchResults.add(cityView.cityList.get(index));
                }
            }
            TrueVisionCityAdapter searchAdapter = new TrueVisionCityAdapter(cityView.activity);
            searchAdapter.setCities(cityView.searchResults);
            cityView.searchListView.setAdapter(searchAdapter);
            cityView.searchListView.setVisibility(View.VISIBLE);
            return;
        }
        if (before > 0 && count == 0 && start == 0) {
            cityView.searchListView.setVisibility(View.GONE);
            return;
        }
        cityView.searchResults = new ArrayList();
        // Pattern.quote turns the input into a literal, so characters such as "(" or "." match
        // themselves within the city name.
        Pattern pattern = Pattern.compile(Pattern.quote(s.toString()));
        for (int index = 0; index < cityView.cityList.size(); index++) {
            if (pattern.matcher(cityView.cityList.get(index).getCityName()).find()) {
                cityView.searchResults.add(cityView.cityList.get(index));
            }
        }
        TrueVisionCityAdapter searchAdapter = new TrueVisionCityAdapter(cityView.activity);
        searchAdapter.setCities(cityView.searchResults);
        cityView.searchListView.setAdapter(searchAdapter);
        cityView.searchListView.setVisibility(View.VISIBLE);
    }
}
