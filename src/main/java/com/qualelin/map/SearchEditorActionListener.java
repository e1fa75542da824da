package com.qualelin.map;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final RouteView host;

	SearchEditorActionListener(RouteView owner) {
		host = owner;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean flag;
		// Action id 3 presses the search button. Returning false leaves other actions to default
		// handling.
		if (actionId == 3) {
			host.searchButton.performClick();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
