/*
 * Drives the city search box, and only onTextChanged acts, choosing a case from the current text.
 * A single letter makes the full list jump to the matching row. Text removed from the start hides
 * the results. Any other text rebuilds filteredCities from allCities and shows it through a new
 * searchAdapter, which ChangeCityItemClickListener reads on a tap.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qualelin.map.adapter.ChangeCityAdapter;
import com.qualelin.map.entity.ChangeCity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CitySearchTextWatcher implements TextWatcher {
	final ChangeCityActivity activity;

	CitySearchTextWatcher(ChangeCityActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void afterTextChanged(Editable s) {

	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// matches needs the whole text to be one ASCII letter, so "b" jumps but "bj" falls through
		// to the filter case.
		if(s.toString().matches("[a-zA-Z]")){
			String editTextString = activity.searchEdit.getText().toString();
			for(int i = 0 ;i < activity.cityAdapter.getCount() ; i++){
				ChangeCity city = (ChangeCity) activity.cityAdapter.getItem(i);
				if(city.getCityName().equalsIgnoreCase(editTextString)){
					activity.searchListView.setVisibility(View.INVISIBLE);
					activity.cityListView.setVisibility(View.VISIBLE);
					activity.cityListView.setSelection(i);
					break;
				}
			}
		}else if(before > 0 && count == 0 && start == 0){
			 activity.searchListView.setVisibility(View.GONE);
		}else{
			// This is a substring search: a city is kept if the typed text occurs anywhere in its
			// name, and allCities order is preserved.
			activity.filteredCities = new ArrayList<ChangeCity>();
			// the typed text is matched literally, not as a regular expression
			Pattern pattern = Pattern.compile(Pattern.quote(s.toString()));
			for(int i = 0 ; i < activity.allCities.size() ;i++){
				String contentOfCity = activity.allCities.get(i).getCityName();
				Matcher matcher = pattern.matcher(contentOfCity);
				if(matcher.find()){
					activity.filteredCities.add(activity.allCities.get(i));
				}
			}
			// A new adapter is built on every change, and taps index this adapter, so a tapped
			// position refers to filteredCities.
			activity.searchAdapter = new ChangeCityAdapter(activity);
			activity.searchAdapter.setCities(activity.filteredCities);
			activity.searchListView.setAdapter(activity.searchAdapter);
			activity.searchListView.setVisibility(View.VISIBLE);
		}
		
	}
	
}
