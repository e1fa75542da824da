/*
 * Callback for a history entry. It removes the stored record for that key through the history
 * content provider, then reloads the history into the detail screen's list and redraws it.
 */
package com.qualelin.map;

import android.net.Uri;

import com.qualelin.map.adapter.HistoryClickCallback;
import com.qualelin.map.db.PrefKeys;

/**
 * 搜索历史
 *
 */
class SearchHistoryCallback implements HistoryClickCallback
{
	/** SearchFromPoiDetailActivity */
	final SearchFromPoiDetailActivity activity;

	/**
	 * 构造
	 *
	 * @param activity
	 */
	SearchHistoryCallback(SearchFromPoiDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onHistoryClick(final String key)
	{
		Uri uri = Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history");
		PrefKeys.storage.deleteHistory(uri, key);
		// Reloading before notify keeps the removed key from showing in the list.
		activity.loadHistory();
		activity.suggestAdapter.notifyDataSetChanged();
	}
}
