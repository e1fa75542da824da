/*
 * Handles the confirm button of the rename dialog for one favorite. It checks the typed name and
 * stores it as the nickname through PrefKeys.storage, for a POI (type 0) or a route (type 1). It
 * then reloads that type's list from storage, rebuilds and re-sorts the combined favorites list,
 * and closes the dialog.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.PoiPoint;

import java.util.Collections;

class FavoriteRenameClickListener implements View.OnClickListener {
	final FavoriteActivity activity;
	/**
	 * Index into activity.favorites as it stood when the dialog opened. It is read only before the
	 * list is rebuilt below.
	 */
	private final int position;
	private final EditText nameInput;
	private final AlertDialog dialog;

	FavoriteRenameClickListener(FavoriteActivity ctivity,
			int position, EditText nameInput,
			AlertDialog dialog) {
		this.activity = ctivity;
		this.position = position;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// If the type is neither 0 nor 1, nothing is written, but the list is still rebuilt and
		// the dialog closes.
		if (activity.favorites.get(position).favoriteType() == 0) {
			if (nameInput.getText().toString().equals("")) {
				Toast.makeText(activity, "名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the POI branch rejects a leading space, so a route name such as " home" is
			// accepted.
			if(nameInput.getText().toString().startsWith(" ")){
				Toast.makeText(activity, "名称不能以空格开头", Toast.LENGTH_SHORT).show();
				return;
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("favnickname", nameInput.getText().toString());
			// The row to update is picked by the point's getName value, passed as the only
			// selection argument.
			PrefKeys.storage
					.updatePoiFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"),
							contentValues,
							new String[] { ((PoiPoint) activity.favorites
									.get(position)).getName() });
			activity.poiFavorites = PrefKeys.storage.getPoiFavorites();
		} else if (activity.favorites.get(position).favoriteType() == 1) {
			if (nameInput.getText().toString().equals("")) {
				Toast.makeText(activity, "名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("routenickname", nameInput.getText().toString());
			PrefKeys.storage.updateRouteFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"),
					contentValues,
					new String[] { ((DBRouteFavEntity)activity.favorites.get(position)).getName() });	
			activity.routeFavorites = PrefKeys.storage.getRouteFavorites();	
		}
		// Rebuilding from both per-type lists brings in the reloaded names. A type whose list is
		// null is left out.
		activity.favorites.clear();
		if(activity.poiFavorites != null){
			activity.favorites.addAll(activity.poiFavorites);
		}
		if(activity.routeFavorites != null){
			activity.favorites.addAll(activity.routeFavorites);
		}
		// The list is sorted by descending timeStamp before the adapter is told to redraw.
		Collections.sort(activity.favorites, new FavoriteRenameSortComparator(this));
		activity.adapter
				.notifyDataSetChanged();
		dialog.dismiss();
	}
	
}
