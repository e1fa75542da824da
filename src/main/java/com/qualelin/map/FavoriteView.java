/*
 * Shows the saved favorites as a view embedded in MapViewActivity. POI and route favorites are
 * loaded from PrefKeys.storage, merged into one list sorted by descending timeStamp and shown
 * through FavoriteListAdapter. A tap reopens the map on the item, a long press asks to delete it,
 * and the adapter's item actions rename or delete. favorites is the list handed to the adapter and
 * is refilled in place after changes, rebuilt from poiFavorites and routeFavorites.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.qualelin.map.adapter.FavoriteListAdapter;
import com.qualelin.map.adapter.OnItemActionListener;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.FavoriteInterface;
import com.qualelin.map.entity.PoiPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteView extends ViewBase implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnItemActionListener {
	MapViewActivity mapActivity;
	List<PoiPoint> poiFavorites = null;
	List<DBRouteFavEntity> routeFavorites = null;
	/**
	 * Combined list of both types. Positions from list and adapter callbacks index into it.
	 */
	List<FavoriteInterface> favorites = null;
	FavoriteListAdapter favoriteAdapter;
	private ListView favoriteList;
	private Button menuButton;
	ToggleButton editToggle;
	/**
	 * Starts false, so the adapter opens in browse mode. FavoriteViewCheckedChangeListener updates
	 * it later.
	 */
	boolean editMode;
	private LayoutInflater inflater;

	public FavoriteView(Context context, Bundle state) {
		super(context);
		// The context must be a MapViewActivity, or this cast throws ClassCastException.
		mapActivity = (MapViewActivity) context;
		inflater = LayoutInflater.from(mapActivity);
		LinearLayout _vg = (LinearLayout) inflater.inflate(R.layout.activity_favorite, null);
		addView(_vg, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		editToggle = (ToggleButton) _vg.findViewById(R.id.tbtn_favorite_edit);
		editToggle.setText("编辑");
		editToggle
				.setOnCheckedChangeListener(new FavoriteViewCheckedChangeListener(this));
		favoriteList = (ListView) _vg.findViewById(R.id.lv_favorite);
		// A null result from either getter is handled by the checks below, which leave that type
		// out.
		poiFavorites = PrefKeys.storage.getPoiFavorites();
		routeFavorites = PrefKeys.storage.getRouteFavorites();
		menuButton = (Button) _vg.findViewById(R.id.bn_main_menu);
		favorites = new ArrayList<FavoriteInterface>();
		if(poiFavorites != null){
			favorites.addAll(poiFavorites);
		}
		if(routeFavorites != null){
			favorites.addAll(routeFavorites);
		}
		// Descending timeStamp order; every item must implement FavoriteInterface with a non-null
		// timeStamp.
		Collections.sort(favorites, new FavoriteViewSortComparator(this));
		favoriteAdapter = new FavoriteListAdapter(mapActivity, favorites);
		favoriteAdapter.setEditMode(editMode);
		favoriteList.setAdapter(favoriteAdapter);
		favoriteList.setOnItemClickListener(this);
		favoriteList.setOnItemLongClickListener(this);
		favoriteAdapter.setListener(this);
		menuButton
				.setOnClickListener(new FavoriteViewMenuClickListener(this));
	}

	@Override
	public void refresh() {
	}

	@Override
	public void restoreState(Bundle state) {
	}

	@Override
	public void dismissProgress() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The casts require type 0 to be a PoiPoint and type 1 a DBRouteFavEntity. Any other type
		// does nothing on a tap.
		if (favorites.get(position).favoriteType() == 0) {
			Intent intent = new Intent();
			intent.putExtra("status", 102);
			intent.putExtra("collectPoint", (PoiPoint) favorites.get(position));
			// As in FavoriteActivity: a positive tvFlag sends mapStatus 103, otherwise 101.
			intent.putExtra("mapStatus", ((PoiPoint) favorites.get(position)).getTvFlag() > 0 ? 103 : 101);
			intent.setClass(mapActivity, MapViewActivity.class);
			mapActivity.startActivity(intent);
		} else if (favorites.get(position).favoriteType() == 1) {
			Intent intent = new Intent();
			intent.putExtra("status", 106);
			intent.putExtra("collectRoute",
					((DBRouteFavEntity) favorites.get(position))
							.getSaveEntity());
			intent.setClass(mapActivity, MapViewActivity.class);
			mapActivity.startActivity(intent);
		}
	}

	/**
	 * Returns true, which consumes the long press so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		new AlertDialog.Builder(mapActivity)
				.setTitle("提示")
				.setMessage("是否确定删除？")
				.setPositiveButton("确定",
						new FavoriteViewDeleteClickListener(this, position))
				.setNegativeButton("取消", null).create().show();
		return true;
	}

	// action 0 renames the item, action 1 deletes it
	@Override
	public void onItemAction(int position, int action) {
		if (action == 0) {
			// The field starts empty, so the rename dialog does not show the current name.
			EditText nameInput = new EditText(mapActivity);
			new AlertDialog.Builder(mapActivity)
					.setTitle("重命名")
					.setView(nameInput)
					.setPositiveButton(
							"确定",
							new FavoriteRenameListener(this, position,
									nameInput)).setNegativeButton("取消", null)
					.create().show();
		} else if (action == 1) {
			// The item is taken from the adapter at the same position, deleted from storage by
			// name and removed from its per-type list. The combined list is then rebuilt rather
			// than edited.
			if (favorites.get(position).favoriteType() == 0) {
				PoiPoint delPoint = (PoiPoint) favoriteAdapter.getItem(position);
				PrefKeys.storage.deletePoiFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), delPoint.getName());
				// poiFavorites cannot be null here, because a type-0 item could only have entered
				// favorites from it.
				poiFavorites.remove(delPoint);
			} else if (favorites.get(position).favoriteType() == 1) {
				DBRouteFavEntity delRoute = (DBRouteFavEntity) favoriteAdapter
						.getItem(position);
				PrefKeys.storage.deleteRouteFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"), delRoute.getName());
				routeFavorites.remove(delRoute);
			}
			favorites.clear();
			if(poiFavorites != null){
				favorites.addAll(poiFavorites);
			}
			if(routeFavorites != null){
				favorites.addAll(routeFavorites);
			}
			// This path sorts with AdapterTimeComparator, not with the FavoriteViewSortComparator
			// used at construction.
			Collections.sort(favorites, new AdapterTimeComparator(this));
			favoriteAdapter.notifyDataSetChanged();
		}
	}

}
