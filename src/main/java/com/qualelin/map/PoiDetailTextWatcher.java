/*
 * Reacts to edits of the detail screen's search text. Clearing the field shows the search history
 * again. Any other text requests suggestions for the city shown in cityView, unless the activity's
 * unused flag asks to skip one request.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索文本变化
 *
 */
class PoiDetailTextWatcher implements TextWatcher {
	/** SearchFromPoiDetailActivity */
	final SearchFromPoiDetailActivity activity;

	/**
	 * 构造
	 *
	 * @param activity
	 */
	PoiDetailTextWatcher(SearchFromPoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
		// Empty text reloads history into the list and redraws it.
		if (charSequence.length() == 0) {
			activity.loadHistory();
			activity.suggestAdapter.notifyDataSetChanged();
		} else {
			// The flag skips a single change and is then cleared, so the next edit requests
			// suggestions again.
			if (activity.unused) {
				activity.unused = false;
			} else {
				activity.searchService.requestSuggest(activity.cityView.getText().toString(), charSequence.toString());
			}
		}
	}

} // end class PoiDetailTextWatcher
