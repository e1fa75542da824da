/*
 * Deletes the tapped history entry from the history table through its content URI, then reloads
 * history and refreshes the destination adapter so the list no longer shows the entry.
 */
package com.qualelin.map;

import android.net.Uri;

import com.qualelin.map.adapter.HistoryClickCallback;
import com.qualelin.map.db.PrefKeys;

class HistoryRecordAltListener implements HistoryClickCallback
{
    final RouteView host;

    HistoryRecordAltListener(RouteView owner)
    {
        host = owner;
    }

    @Override
    public void onHistoryClick(String v)
    {
        PrefKeys.storage
        .deleteHistory(
            Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history"),
            v);
        host.loadHistory();
        host.destAdapter.notifyDataSetChanged();
    }
}
