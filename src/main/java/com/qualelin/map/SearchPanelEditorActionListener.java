/*
 * Makes the keyboard's search action click the panel's search button, so the empty-keyword check
 * and the search run in one place.
 */
package com.qualelin.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 键盘监听事件
 *
 */
class SearchPanelEditorActionListener implements TextView.OnEditorActionListener
{
	/** SearchPanelView */
	final SearchPanelView view;

	/**
	 * 构造
	 *
	 * @param view
	 */
	SearchPanelEditorActionListener(SearchPanelView view)
	{
		this.view = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Only the search action is consumed; other actions return false.
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			view.searchButton.performClick();
			return true;
		}
		return false;
	}
}
