/*
 * Lists saved favorites, both points of interest and routes, and lets the user open, rename or
 * delete them. onCreate loads both lists from PrefKeys.storage, merges them into favorites, sorts
 * the merged list and binds it to a FavoriteRowAdapter. The row adapter reports rename and delete
 * back through onItemAction, and row taps arrive at onItemClick. When the launching intent carries
 * a "key" extra, the screen works as a picker: only points are listed, the edit toggle is hidden,
 * and a tapped point is returned as the activity result instead of opening the map.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.qualelin.map.adapter.FavoriteRowAdapter;
import com.qualelin.map.adapter.RowActionListener;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.FavoriteInterface;
import com.qualelin.map.entity.PoiPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteActivity extends ActivityBase implements OnItemClickListener, RowActionListener {
	private Button backButton;
	ToggleButton editToggle;
	/**
	 * Taken from the "key" extra. A non-null value switches the screen into picker mode and is
	 * echoed back in the result intent.
	 */
	private String sourceKey;
	boolean editMode;
	FavoriteRowAdapter adapter;

	List<PoiPoint> poiFavorites = null;
	private ListView listView;
	
	List<DBRouteFavEntity> routeFavorites  = null;
	/**
	 * Merged view of poiFavorites and routeFavorites in display order. Row indices from the list
	 * view and the adapter are looked up in it, so it has to be rebuilt whenever either source
	 * list changes.
	 */
	List<FavoriteInterface> favorites = null;
	private boolean fromMap;
	
	@Override
	public void onItemAction(int index, int act) {
		// 0: rename, 1: delete
		if (act == 0) {
			// Rename path: the dialog is shown first and its window content is then replaced by
			// the rename layout. The widgets are looked up from that window, so the three
			// listeners are attached to the views actually on screen.
			AlertDialog dialog = new AlertDialog.Builder(FavoriteActivity.this).create();

			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.collect_change_name_dialog, null);
			dialog.setView(layout);
			dialog.show();

			Window win = dialog.getWindow();
			win.setContentView(R.layout.collect_change_name_dialog);

			EditText etp_dialog = (EditText) win.findViewById(R.id.et_cname_dialog);
			Button btn1 = (Button) win.findViewById(R.id.btn_cname_x);
			Button btn2 = (Button) win.findViewById(R.id.btn_ok);
			Button btn3 = (Button) win.findViewById(R.id.btn_cancel);

			btn1.setOnClickListener(new FavoriteClearTextClickListener(this, etp_dialog));
			btn2.setOnClickListener(new FavoriteRenameClickListener(this, index, etp_dialog, dialog));
			btn3.setOnClickListener(new FavoriteDialogCancelClickListener(this, dialog));
		} else if (act == 1) {
			// Delete path: type 0 rows are points and type 1 rows are routes, as the casts show.
			// Each is deleted from its storage table, matched by name, and removed from its source
			// list.
			if (favorites.get(index).favoriteType() == 0) {
				PoiPoint point0 = (PoiPoint) adapter.getItem(index);
				PrefKeys.storage.deletePoiFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), point0.getName());
				poiFavorites.remove(point0);
			} else if (favorites.get(index).favoriteType() == 1) {
				DBRouteFavEntity route0 = (DBRouteFavEntity) adapter.getItem(index);
				
				PrefKeys.storage.deleteRouteFavorite(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"), route0.getName());
				routeFavorites.remove(route0);
				
			}
			// favorites is cleared and refilled in place rather than reassigned, which keeps the
			// same list object that was given to the adapter in onCreate. It is then re-sorted
			// before the adapter is told to redraw.
			favorites.clear();
			if (poiFavorites != null) {
				favorites.addAll(poiFavorites);
			}
			if (routeFavorites != null) {
				favorites.addAll(routeFavorites);
			}
			Collections.sort(favorites, new FavoriteActivitySortComparator(FavoriteActivity.this));
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sourceKey = bundle.getString("key");
			fromMap = bundle.getBoolean("isFromMap");
		}
		backButton = (Button) findViewById(R.id.btn_fav_back);
        backButton.setOnClickListener(new FavoriteBackClickListener(this));
        editToggle = (ToggleButton) findViewById(R.id.tbtn_favorite_edit);
        editToggle.setText("编辑");
        editToggle.setOnCheckedChangeListener(new FavoriteEditCheckedChangeListener(this));
		listView = (ListView) findViewById(R.id.lv_favorite);
		// 查询数据库最新数据
		poiFavorites = PrefKeys.storage.getPoiFavorites();
		routeFavorites = PrefKeys.storage.getRouteFavorites();
		favorites = new ArrayList<FavoriteInterface>();
		// Picker mode: favorites is rebuilt with points only, so routes never appear and every row
		// that can be tapped is a point.
		if (sourceKey != null) {
			editToggle.setVisibility(View.GONE);
			listView = (ListView) findViewById(R.id.lv_favorite);
			// 查询数据库最新数据
			poiFavorites = PrefKeys.storage.getPoiFavorites();
			favorites = new ArrayList<FavoriteInterface>();
			if (poiFavorites != null) {
				favorites.clear();
				favorites.addAll(poiFavorites);
			}
		} else {
			if (poiFavorites != null) {
				favorites.addAll(poiFavorites);
			}
			if (routeFavorites != null) {
				favorites.addAll(routeFavorites);
			}
			Collections.sort(favorites, new FavoriteSortComparator(this));
		}
		adapter = new FavoriteRowAdapter(this,favorites);
		// Nothing in this class assigns editMode before this call, so the list starts with the
		// boolean default of false.
		adapter.setEditMode(editMode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.setListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {          
		// There are three cases. A point in picker mode is returned to the caller with RESULT_OK
		// and the screen closes. A point otherwise opens MapViewActivity with status 102. A route
		// opens it with status 106 and the route's saved entity. Example: a point whose
		// getTvFlag() is 2 is sent with mapStatus 103, and one whose flag is 0 gets 101.
		if (favorites.get(position).favoriteType() == 0 && sourceKey != null) {
			Intent intent = new Intent();
			intent.putExtra("key", sourceKey);
			intent.putExtra("type", "collect");
			PoiPoint collectPoiPoint = (PoiPoint) favorites.get(position);
			intent.putExtra("collectPoiPoint", collectPoiPoint);
			intent.setClass(FavoriteActivity.this, MapViewActivity.class);
			setResult(RESULT_OK, intent);
			FavoriteActivity.this.finish();
		} else if (favorites.get(position).favoriteType() == 0) {
			Intent intent = new Intent();
			intent.putExtra("status", 102);
	        PoiPoint poi = (PoiPoint) favorites.get(position);
	        intent.putExtra("collectPoint", poi);
	        intent.putExtra("where_from", this.getClass());
	        if (poi.getTvFlag() > 0) {
            	intent.putExtra("mapStatus", 103);
	        }else{
	        	intent.putExtra("mapStatus", 101);
	        }
			intent.setClass(FavoriteActivity.this, MapViewActivity.class);
			startActivity(intent);
                        
		} else if (favorites.get(position).favoriteType() == 1) {
            Intent intent = new Intent();
            intent.putExtra("status", 106);
	        intent.putExtra("collectRoute", ((DBRouteFavEntity) favorites.get(position)).getSaveEntity());
	        intent.putExtra("where_from", this.getClass());
			intent.setClass(FavoriteActivity.this, MapViewActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the screen was opened from the map, pressing back starts MapViewActivity again with
		// status 112 before this screen finishes. Otherwise back only finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			if (fromMap) {
				Intent i = new Intent();
				i.putExtra("status", 112);
				i.setClass(this, MapViewActivity.class);
				startActivity(i);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
