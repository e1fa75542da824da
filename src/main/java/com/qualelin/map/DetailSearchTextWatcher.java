package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text of the keyword box in currentCity, which the search button sends as the keyword;
 * an empty box leaves it null, so the button does nothing.
 */
class DetailSearchTextWatcher implements TextWatcher {

	final TrueVisionCityDetailActivity owner;

	DetailSearchTextWatcher(TrueVisionCityDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.currentCity = s.length() > 0 ? s.toString() : null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
