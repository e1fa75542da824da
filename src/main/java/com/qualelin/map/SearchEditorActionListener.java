package com.qualelin.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final RouteView host;

	SearchEditorActionListener(RouteView owner) {
		host = owner;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean flag;
		// The search action presses the search button. Returning false leaves other actions to default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			host.searchButton.performClick();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
