/*
 * Deletes the tapped entry from the history table through the content provider URI. It then
 * reloads history and refreshes the start-side history adapter so the removed entry disappears.
 */
package com.qualelin.map;

import android.net.Uri;

import com.qualelin.map.adapter.HistoryClickCallback;
import com.qualelin.map.db.PrefKeys;

class RoutePoiHistoryCallback implements HistoryClickCallback {
    final RouteFromPoiDetailActivity activity;

    RoutePoiHistoryCallback(RouteFromPoiDetailActivity poidetailactivity) {
        activity = poidetailactivity;
    }

    @Override
    public void onHistoryClick(String history) {
        PrefKeys.storage.deleteHistory(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history"), history);
        activity.loadHistory();
        activity.startHistoryAdapter.notifyDataSetChanged();
    }
}
