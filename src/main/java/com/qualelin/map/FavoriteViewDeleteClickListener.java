package com.qualelin.map;

import android.content.DialogInterface;
import android.net.Uri;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.PoiPoint;

/**
 * Confirms a delete from the long-press dialog. The item goes from storage by name, from its
 * per-type list and from favorites, the adapter's list. position indexes favorites and the adapter
 * alike.
 */
class FavoriteViewDeleteClickListener implements DialogInterface.OnClickListener {
	final FavoriteView favoriteView;
	private final int position;

	FavoriteViewDeleteClickListener(FavoriteView favoriteView,
			int position) {
		this.favoriteView = favoriteView;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Type 0 is a POI and type 1 a route. Any other type deletes nothing.
		if (favoriteView.favorites.get(position).favoriteType() == 0) {
			PoiPoint delPoint = (PoiPoint) favoriteView.favoriteAdapter
					.getItem(position);
			PrefKeys.storage.deletePoiFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), delPoint.getName());
			favoriteView.poiFavorites.remove(delPoint);
		} else if (favoriteView.favorites.get(position).favoriteType() == 1) {
			DBRouteFavEntity delRoute = (DBRouteFavEntity) favoriteView.favoriteAdapter
					.getItem(position);
			PrefKeys.storage.deleteRouteFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"), delRoute.getName());
			favoriteView.routeFavorites.remove(delRoute);
		}
		favoriteView.favorites.remove(position);
		favoriteView.favoriteAdapter.notifyDataSetChanged();
	}
	
}
