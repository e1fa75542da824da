/*
 * Builds the same favorite rows as FavoriteListAdapter from the same item_favorite layout, but
 * inflates a new row on every getView call and never reuses convertView. Each call writes the
 * child views it looks up into this adapter's own fields, so those fields always point at the row
 * built last. Route rows also show the tv_time and tv_distance views, carry no 时间: or 距离: label on
 * their texts, and give start and end texts a 100 dp width when they have no thumbnail. Toggles
 * write the checked array through RowCheckListener, and delete and rename clicks go to the
 * RowActionListener.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualelin.map.R;
import com.qualelin.map.TrueMapApplication;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.FavoriteInterface;
import com.qualelin.map.entity.PoiPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FavoriteRowAdapter extends BaseAdapter {

	private Activity activity;
	private TileCache imageLoader;
	private List<FavoriteInterface> favorites;
	private LayoutInflater inflater;
	private boolean editMode;
	/**
	 * RowDeleteListener and RowRenameListener call this without a null check, so it has to be set
	 * before edit mode shows their buttons.
	 */
	RowActionListener listener;
	/**
	 * One flag per position, 1 while the row's toggle is on; sized once from the list at
	 * construction.
	 */
	int[] checked;

	/**
	 * Child views of the most recently built row, reassigned at the top of every getView and so
	 * valid only within that call.
	 */
	TextView nameView;
	ImageView nailView;
	ImageView favoriteIcon;
	ImageView routeIcon;
	TextView startView;
	TextView endView;
	TextView timeView;  //时间
	TextView distanceView;
	/**
	 * Hidden for place rows and shown for route rows.
	 */
	TextView altTimeView;
	TextView altDistanceView;
	ImageView startNailView;
	ImageView endNailView;
	ToggleButton frontToggle;
	ImageButton renameButton;
	Button deleteButton;
	TextView cnameView;
	ImageView arrowsView;
	TextView addressView;
	RelativeLayout startEndLayout;

	/**
	 * Every flag starts at 0; the cast needs the application object to be a TrueMapApplication.
	 */
	public FavoriteRowAdapter(Activity activity,
			List<FavoriteInterface> favorites) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.favorites = favorites;
		checked = new int[favorites.size()];
		imageLoader = ((TrueMapApplication) this.activity.getApplication())
				.getCache();
	}

	/**
	 * Adds 0.5 before truncating, which rounds a positive value to the nearest pixel: with scale
	 * 1.5, 100 dp gives 150.5, cut to 150; with scale 2.0 it gives 200.
	 */
	private int dpToPx(float dp) {
		final float scale = AppState.mapScale; // screen pixel density
		return (int) (dp * scale + 0.5f);
	}

	public void setListener(RowActionListener l) {
		this.listener = l;
	}

	/**
	 * Affects only rows built afterwards; no redraw is requested here.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Bitmap bitMap;
		// A fresh row per call leaves no recycled state to reset: views left untouched keep the
		// layout file's defaults.
		View _convertView = inflater.inflate(R.layout.item_favorite, null);
		nameView = (TextView) _convertView.findViewById(R.id.tv_favorite);
		nailView = (ImageView) _convertView.findViewById(R.id.iv_favorite_nail);
		favoriteIcon = (ImageView) _convertView.findViewById(R.id.iv_favorite);
		routeIcon = (ImageView) _convertView.findViewById(R.id.iv_favorite_route);
		startView = (TextView) _convertView.findViewById(R.id.tv_route_fav_start);
		endView = (TextView) _convertView.findViewById(R.id.tv_route_fav_end);
		timeView = (TextView) _convertView.findViewById(R.id.tv_route_fav_time);
		distanceView = (TextView) _convertView.findViewById(R.id.tv_route_fav_distance);
		altTimeView = (TextView) _convertView.findViewById(R.id.tv_time);
		altDistanceView = (TextView) _convertView.findViewById(R.id.tv_distance);
		startNailView = (ImageView) _convertView.findViewById(R.id.iv_route_fav_start);
		endNailView = (ImageView) _convertView.findViewById(R.id.iv_route_fav_end);
		renameButton = (ImageButton) _convertView.findViewById(R.id.ib_fav_change_name);
		deleteButton = (Button) _convertView.findViewById(R.id.btn_fav_delete);
		frontToggle = (ToggleButton) _convertView
				.findViewById(R.id.tbtn_fav_front);
		cnameView = (TextView) _convertView.findViewById(R.id.tv_start_end_cname);
		arrowsView = (ImageView) _convertView.findViewById(R.id.iv_route_fav_arrows);
		addressView = (TextView) _convertView.findViewById(R.id.tv_fav_address);
		startEndLayout = (RelativeLayout) _convertView
				.findViewById(R.id.rl_start_end);

		// Setting the state before the listener is attached keeps binding from writing the flag or
		// triggering a refresh.
		if (checked[position] == 1) {
			frontToggle.setChecked(true);
		} else {
			frontToggle.setChecked(false);
		}
		frontToggle.setOnCheckedChangeListener(new RowCheckListener(this,
				position));

		// Type 0 is cast to PoiPoint and type 1 to DBRouteFavEntity; any other value leaves
		// everything except the toggle and edit buttons at the layout defaults.
		if (favorites.get(position).favoriteType() == 0) {
			// A nickname, when set, replaces the place name.
			if (((PoiPoint) favorites.get(position)).getNickName() != null) {
				nameView.setText(((PoiPoint) favorites.get(position))
						.getNickName());
			} else {
				nameView.setText(((PoiPoint) favorites.get(position)).getName());
			}

			addressView.setText(((PoiPoint) favorites.get(position))
					.getAddress());
			if (((PoiPoint) favorites.get(position)).getThumbnailUrl() != null) {
				Uri ThumbnailUrl = Uri.parse((((PoiPoint) favorites
						.get(position))).getThumbnailUrl());
				if (imageLoader.contains(ThumbnailUrl)) {
					bitMap = null;
					try {
						// The stream is closed in finally; an IOException leaves bitMap null, so
						// the nail view is shown empty.
						InputStream in = imageLoader.open(ThumbnailUrl);
						try {
							bitMap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					nailView.setImageBitmap(bitMap);
					nailView.setVisibility(View.VISIBLE);
				} else
					imageLoader.prefetchThumbnail(ThumbnailUrl,
							((PoiPoint) favorites.get(position)).getTvFlag());
			} else {
				nailView.setVisibility(View.INVISIBLE);
			}
			favoriteIcon.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			routeIcon.setVisibility(View.INVISIBLE);
			startView.setVisibility(View.INVISIBLE);
			endView.setVisibility(View.INVISIBLE);
			timeView.setVisibility(View.GONE);
			distanceView.setVisibility(View.GONE);
			altTimeView.setVisibility(View.GONE);
			altDistanceView.setVisibility(View.GONE);
			startNailView.setVisibility(View.INVISIBLE);
			endNailView.setVisibility(View.INVISIBLE);
			arrowsView.setVisibility(View.INVISIBLE);
			addressView.setVisibility(View.VISIBLE);
		} else if (favorites.get(position).favoriteType() == 1) {

			// A nickname hides the start/end layout and is shown in cnameView instead.
			if (((DBRouteFavEntity) favorites.get(position)).getNickName() != null) {
				startEndLayout.setVisibility(View.GONE);
				cnameView.setText(((DBRouteFavEntity) favorites.get(position))
						.getNickName());
				cnameView.setVisibility(View.VISIBLE);
			} else {
				startView.setText(((DBRouteFavEntity) favorites.get(position))
						.getStart());
				endView.setText(((DBRouteFavEntity) favorites.get(position))
						.getEnd());
				startView.setVisibility(View.VISIBLE);
				endView.setVisibility(View.VISIBLE);
				cnameView.setVisibility(View.INVISIBLE);
			}
			// A start thumbnail is drawn only when cached; an uncached one is neither prefetched
			// nor hidden here.
			if (((DBRouteFavEntity) favorites.get(position)).getStartNail() != null) {
				Uri startNailUrl = Uri
						.parse(((DBRouteFavEntity) favorites.get(position))
								.getStartNail());
				if (imageLoader.contains(startNailUrl)) {
					bitMap = null;
					try {
						InputStream in = imageLoader.open(startNailUrl);
						try {
							bitMap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					startNailView.setImageBitmap(bitMap);
					startNailView.setVisibility(View.VISIBLE);
				}
			} else {
				// With no start thumbnail, the start text gets a 100 dp width, centred vertically;
				// the new params replace the layout file's rules.
				startNailView.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams startparams = new RelativeLayout.LayoutParams(
						dpToPx(100),LayoutParams.WRAP_CONTENT);
				startparams.addRule(RelativeLayout.CENTER_VERTICAL);
				startView.setLayoutParams(startparams);
			}
			if (((DBRouteFavEntity) favorites.get(position)).getDestNail() != null) {
				Uri destNailUrl = Uri
						.parse(((DBRouteFavEntity) favorites.get(position))
								.getDestNail());
				if (imageLoader.contains(destNailUrl)) {
					bitMap = null;
					try {
						InputStream in = imageLoader.open(destNailUrl);
						try {
							bitMap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					endNailView.setImageBitmap(bitMap);
					endNailView.setVisibility(View.VISIBLE);
				}
			} else {
				// The end text gets the same width and centring, and is placed right of the arrows
				// again because new params drop the layout file's rules.
				endNailView.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams destparams = new RelativeLayout.LayoutParams(
						dpToPx(100),LayoutParams.WRAP_CONTENT);
				destparams.addRule(RelativeLayout.CENTER_VERTICAL);
				destparams.addRule(RelativeLayout.RIGHT_OF,
						R.id.iv_route_fav_arrows);
				endView.setLayoutParams(destparams);
			}
			// Trip mode 1 takes the time as minutes, any other mode as seconds.
			DBRouteFavEntity routeFav = (DBRouteFavEntity) favorites.get(position);
			timeView.setText(routeFav.getTripMode() == 1 ? MapUtils.formatMinutes(routeFav.getTime())
					: MapUtils.formatDurationSeconds(routeFav.getTime()));
			distanceView.setText(((DBRouteFavEntity) favorites.get(position))
					.getDistance() + "公里");
			timeView.setVisibility(View.VISIBLE);
			distanceView.setVisibility(View.VISIBLE);
			altTimeView.setVisibility(View.VISIBLE);
			altDistanceView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.INVISIBLE);
			nailView.setVisibility(View.INVISIBLE);
			favoriteIcon.setVisibility(View.INVISIBLE);
			arrowsView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.INVISIBLE);
		}

		// Outside edit mode the toggle and rename are invisible and delete is GONE.
		if (editMode == false) {
			frontToggle.setVisibility(View.INVISIBLE);
			renameButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else {
			frontToggle.setVisibility(View.VISIBLE);
			renameButton.setVisibility(View.VISIBLE);
			// In edit mode a flag of 1 shows delete in place of rename and 0 shows rename in place
			// of delete, so the flag a click passes on tells which button was visible.
			if (checked[position] == 1) {
				deleteButton.setVisibility(View.VISIBLE);
				renameButton.setVisibility(View.GONE);
			} else if (checked[position] == 0) {
				deleteButton.setVisibility(View.GONE);
				renameButton.setVisibility(View.VISIBLE);
			}
		}
		// Each listener holds this row's position and reads its flag at click time.
		deleteButton.setOnClickListener(new RowDeleteListener(this, position));
		renameButton.setOnClickListener(new RowRenameListener(this, position));
		return _convertView;
	}
}
