/*
 * Watches the search panel's text box: an emptied box shows history, one change right after a
 * suggestion click is skipped, and any other text requests suggestions for the panel's current
 * city.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher
    implements TextWatcher {

 final SearchPanelView owner;

    SearchTextWatcher(SearchPanelView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field shows history instead of requesting suggestions.
        if (s.length() == 0) {
            owner.loadHistorySuggestions();
            owner.suggestAdapter.notifyDataSetChanged();
        } else
        if (owner.suggestClicked) {
            owner.suggestClicked = false;
        } else
        {
            owner.mapController.requestSuggest(owner.cityText.getText().toString(), s.toString());
        }
    }
}
