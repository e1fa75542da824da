/*
 * Deletes the tapped history entry from the history table through its content URI, then reloads
 * history and refreshes the start adapter so the start list no longer shows the entry.
 */
package com.qualelin.map;

import android.net.Uri;

import com.qualelin.map.adapter.HistoryClickCallback;
import com.qualelin.map.db.PrefKeys;

class HistoryRecordListener implements HistoryClickCallback
{
    final RouteView host;

    HistoryRecordListener(RouteView owner)
    {
        host = owner;
    }

    @Override
    public void onHistoryClick(String name)
    {
        PrefKeys.storage
        .deleteHistory(
            Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history"),
            name);
        host.loadHistory();
        host.startAdapter.notifyDataSetChanged();
    }
}
