/*
 * Saves a new nickname for a favorite when a dialog button is pressed, then rebuilds the adapter's
 * combined list. The favorite at position picks the table: type 0 updates the POI favorite matched
 * by its name, and type 1 updates the route favorite matched by its name. The matching cached list
 * on the adapter is then reloaded from storage. Finally favorites is refilled from both cached
 * lists, sorted newest first, and the list adapter is told to redraw.
 */
package com.qualelin.map;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.FavoriteInterface;
import com.qualelin.map.entity.PoiPoint;

import java.util.Collections;

class FavoriteRenameListener implements DialogInterface.OnClickListener {

	private final int position;
	final FavoriteView adapter;
    private final EditText nicknameText;
	
	FavoriteRenameListener(FavoriteView adapter,int position, EditText editText) {
		this.adapter = adapter;
		this.position = position;
		this.nicknameText = editText;
	}

    @Override
    public void onClick(DialogInterface d, int btn) {
        // Any type other than 0 or 1 writes nothing, but the list is still rebuilt and resorted
        // below.
        if(adapter.favorites.get(position).favoriteType() == 0) {
            ContentValues values = new ContentValues();
            // The field text is stored as typed, so an empty entry stores an empty nickname.
            values.put("favnickname", nicknameText.getText().toString());
            PrefKeys.storage.updatePoiFavorite(
            		Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"),
            		values, new String[] { ((PoiPoint) adapter.favorites.get(position)).getName() });
            // synchronize the favorites list dataset
            adapter.poiFavorites = PrefKeys.storage.getPoiFavorites();
        }
        else if(adapter.favorites.get(position).favoriteType() == 1) {
            ContentValues values = new ContentValues();
            values.put("routenickname", nicknameText.getText().toString());
            PrefKeys.storage.updateRouteFavorite(
            		Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"),
            		values, new String[] { ((DBRouteFavEntity) adapter.favorites.get(position)).getName()});
            adapter.routeFavorites = PrefKeys.storage.getRouteFavorites();
        }
        // The list is cleared and refilled from both cached lists, so it matches the reloaded
        // data. A null cached list is skipped and adds nothing.
        adapter.favorites.clear();
        if (adapter.poiFavorites != null) {
            adapter.favorites.addAll(adapter.poiFavorites);
        }

        if (adapter.routeFavorites != null) {
            adapter.favorites.addAll(adapter.routeFavorites);
        }
    	// RenameSortComparator orders by timeStamp, newest first; every element must implement
    	// FavoriteInterface.
    	Collections.sort(adapter.favorites, new RenameSortComparator(this));
    	adapter.favoriteAdapter.notifyDataSetChanged();
    }

}
