/*
 * When a history entry is clicked, deletes that entry from the history table of the content
 * provider, then reloads the history suggestions and has the suggestion adapter redraw them
 * without it.
 */
package com.qualelin.map;

import android.net.Uri;

import com.qualelin.map.adapter.HistoryClickCallback;
import com.qualelin.map.db.PrefKeys;

class SearchHistoryListener
   implements HistoryClickCallback {
    final SearchPanelView owner;

    SearchHistoryListener(SearchPanelView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onHistoryClick(String s) {
    	PrefKeys.storage.deleteHistory(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history"), s);
        owner.loadHistorySuggestions();
        owner.suggestAdapter.notifyDataSetChanged();
    }
}
