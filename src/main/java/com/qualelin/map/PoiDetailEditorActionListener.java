/*
 * Turns the keyboard's search action into a click on the detail screen's search button, so typing
 * and tapping share one search path.
 */
package com.qualelin.map;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 键盘监听事件
 *
 */
class PoiDetailEditorActionListener implements TextView.OnEditorActionListener
{
	/** SearchFromPoiDetailActivity */
	final SearchFromPoiDetailActivity activity;

	/**
	 * 构造
	 *
	 * @param activity
	 */
	PoiDetailEditorActionListener(SearchFromPoiDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Returning true consumes the search action. Every other action returns false and keeps
		// default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			activity.searchButton.performClick();
			return true;
		}
		return false;
	}
}
