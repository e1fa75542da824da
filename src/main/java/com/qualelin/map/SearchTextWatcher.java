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
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // An emptied field shows history instead of requesting suggestions.
        if (charsequence.length() == 0) {
            owner.loadHistorySuggestions();
            owner.suggestAdapter.notifyDataSetChanged();
        } else
        if (owner.suggestClicked) {
            owner.suggestClicked = false;
        } else
        {
            owner.mapController.requestSuggest(owner.cityText.getText().toString(), charsequence.toString());
        }
    }
}
