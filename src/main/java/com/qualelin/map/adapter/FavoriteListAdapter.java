/*
 * Fills a list with favorite rows, each either a saved place (favoriteType 0, with name, address
 * and thumbnail) or a saved route (favoriteType 1, with start, end, time, distance and start and
 * end thumbnails). Rows are recycled through FavoriteViewHolder tags. The checked array holds a 0
 * or 1 per position. FavoriteCheckListener writes it when a row's toggle flips and refreshes the
 * list, and in edit mode getView turns it into either a delete or a rename button. Both buttons
 * report the position and its flag to the OnItemActionListener given to setListener. Images are
 * drawn only when TileCache already holds them.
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
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.FavoriteInterface;
import com.qualelin.map.entity.PoiPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FavoriteListAdapter extends BaseAdapter {

	private Activity activity;
	private TileCache imageLoader;
	private List<FavoriteInterface> favorites;
	private LayoutInflater inflater;
	private boolean editMode;
	/**
	 * Receives delete and rename clicks; the click listeners call it without a null check, so it
	 * has to be set before edit mode shows those buttons.
	 */
	OnItemActionListener listener;
	/**
	 * One flag per favorite, 1 while the row's toggle is on and 0 otherwise; it is sized once from
	 * the list at construction.
	 */
	int[] checked;
	/**
	 * Holder of the row being bound; it is reassigned at the start of every getView and only means
	 * something during that call.
	 */
	private FavoriteViewHolder holder=null;
	
	/**
	 * All flags start at 0, so every toggle starts off; the cast needs the application object to
	 * be a TrueMapApplication.
	 */
	public FavoriteListAdapter(Activity activity,
			List<FavoriteInterface> favorites) {
		this.activity = activity;
		this.inflater= LayoutInflater.from(this.activity);
		this.favorites = favorites;
		checked=new int[favorites.size()];
		imageLoader = ((TrueMapApplication) this.activity.getApplication()).getCache();
	}

	public void setListener(OnItemActionListener l){
		this.listener = l;
	}
	
	/**
	 * Takes effect on the next getView; nothing here asks the list to redraw, so rows already on
	 * screen change only after a separate refresh.
	 */
	public void setEditMode(boolean editMode){
		this.editMode=editMode;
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

		// A new row is inflated once and its children are looked up into a holder stored as the
		// view's tag; a recycled row gets that holder back, so the lookups run once per row view.
		if (convertView == null) {
			holder = new FavoriteViewHolder();
			convertView = inflater.inflate(R.layout.item_favorite, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_favorite);
			holder.nailView = (ImageView) convertView.findViewById(R.id.iv_favorite_nail);
			holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.iv_favorite);
			holder.routeIcon = (ImageView) convertView.findViewById(R.id.iv_favorite_route);
			holder.startView = (TextView) convertView.findViewById(R.id.tv_route_fav_start);
			holder.endView = (TextView) convertView.findViewById(R.id.tv_route_fav_end);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_route_fav_time);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_route_fav_distance);
			holder.startNailView = (ImageView) convertView.findViewById(R.id.iv_route_fav_start);
			holder.endNailView = (ImageView) convertView.findViewById(R.id.iv_route_fav_end);
			holder.renameButton = (ImageButton) convertView.findViewById(R.id.ib_fav_change_name);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_fav_delete);
			holder.frontToggle = (ToggleButton) convertView.findViewById(R.id.tbtn_fav_front);
			holder.cnameView = (TextView) convertView.findViewById(R.id.tv_start_end_cname);
			holder.arrowsView =(ImageView) convertView.findViewById(R.id.iv_route_fav_arrows);
			holder.addressView=(TextView) convertView.findViewById(R.id.tv_fav_address);
			holder.startEndLayout=(RelativeLayout) convertView.findViewById(R.id.rl_start_end);
			convertView.setTag(holder);
		} else 
			holder=(FavoriteViewHolder) convertView.getTag();
		
		
		// A recycled toggle may still carry a listener bound to an earlier position; clearing it
		// first keeps setChecked below from writing that old position's flag and calling
		// notifyDataSetChanged in the middle of binding.
		holder.frontToggle.setOnCheckedChangeListener(null);
		if(checked[position]==1){
			holder.frontToggle.setChecked(true);
		}else {
			holder.frontToggle.setChecked(false);
		}
		// The listener is attached only after the state is set, so binding never fires it.
		holder.frontToggle.setOnCheckedChangeListener(new FavoriteCheckListener(this,position));
		
		// Type 0 items are cast to PoiPoint and type 1 to DBRouteFavEntity; any other value skips
		// both branches and leaves the row's content views as they were.
		if (favorites.get(position).favoriteType() == 0) {
			// A nickname, when set, replaces the place name.
			if(((PoiPoint) favorites.get(position)).getNickName()!=null){
				holder.nameView.setText(((PoiPoint) favorites.get(position)).getNickName());
			}else{
				holder.nameView.setText(((PoiPoint) favorites.get(position)).getName());
			}
			
			holder.addressView.setText(((PoiPoint) favorites.get(position)).getAddress());
			// A thumbnail is drawn only if the cache already holds it. Otherwise a prefetch is
			// requested, and the nail view is hidden.
			if (((PoiPoint) favorites.get(position)).getThumbnailUrl() != null) {
				Uri ThumbnailUrl = Uri.parse((((PoiPoint) favorites.get(position))).getThumbnailUrl());
				if (imageLoader.contains(ThumbnailUrl)) {
					bitMap = null;
					try {
						// An IOException leaves bitMap null, and decodeStream also gives null for
						// data it cannot decode, so in both cases the nail view is shown empty
						// rather than hidden.
						bitMap = decodeCached(ThumbnailUrl);
					} catch (IOException e) {
						e.printStackTrace();
					}
					holder.nailView.setImageBitmap(bitMap);
					holder.nailView.setVisibility(View.VISIBLE);
				} else {
					imageLoader.prefetchThumbnail(ThumbnailUrl, ((PoiPoint) favorites.get(position)).getTvFlag());
					// INVISIBLE, not GONE, so the row keeps the thumbnail's space.
					holder.nailView.setVisibility(View.INVISIBLE);
				}
				} else {
					holder.nailView.setVisibility(View.INVISIBLE);
				}
			// Every view in the row gets a visibility on this path because a recycled row may last
			// have shown a route.
			holder.favoriteIcon.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.routeIcon.setVisibility(View.INVISIBLE);
			holder.startView.setVisibility(View.INVISIBLE);
			holder.endView.setVisibility(View.INVISIBLE);
			holder.timeView.setVisibility(View.GONE);
			holder.distanceView.setVisibility(View.GONE);
			holder.startNailView.setVisibility(View.INVISIBLE);
			holder.endNailView.setVisibility(View.INVISIBLE);
			holder.arrowsView.setVisibility(View.INVISIBLE);
			holder.addressView.setVisibility(View.VISIBLE);
			holder.cnameView.setVisibility(View.INVISIBLE);
		} else if (favorites.get(position).favoriteType() == 1) {
			
			// A nickname replaces the start/end pair by hiding that layout; the else branch shows
			// the layout again, which a recycled row needs after it has shown a nickname.
			if(((DBRouteFavEntity) favorites.get(position)).getNickName()!=null){
				holder.startEndLayout.setVisibility(View.GONE);
				holder.cnameView.setText(((DBRouteFavEntity) favorites.get(position)).getNickName());
				holder.cnameView.setVisibility(View.VISIBLE);
			}else{
				holder.startView.setText(((DBRouteFavEntity) favorites.get(position)).getStart());
				holder.endView.setText(((DBRouteFavEntity) favorites.get(position)).getEnd());
				holder.startView.setVisibility(View.VISIBLE);
				holder.endView.setVisibility(View.VISIBLE);
				holder.cnameView.setVisibility(View.INVISIBLE);
				holder.startEndLayout.setVisibility(View.VISIBLE);
			}
			// Route thumbnails are drawn only when cached; unlike a place thumbnail, a missing one
			// is not prefetched.
			if (((DBRouteFavEntity) favorites.get(position)).getStartNail() != null) {
				Uri startNailUrl = Uri.parse(((DBRouteFavEntity) favorites.get(position)).getStartNail());
				if (imageLoader.contains(startNailUrl)) {
					bitMap = null;
					try {
						bitMap = decodeCached(startNailUrl);
					} catch (IOException e) {
						e.printStackTrace();
					}
					holder.startNailView.setImageBitmap(bitMap);
					holder.startNailView.setVisibility(View.VISIBLE);
				} else {
					holder.startNailView.setVisibility(View.INVISIBLE);
				}
			} else {
				// With no start thumbnail, the start text gets new wrap-content params centred
				// vertically; setLayoutParams replaces whatever rules the layout file gave it.
				holder.startNailView.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams startparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				startparams.addRule(RelativeLayout.CENTER_VERTICAL);
				holder.startView.setLayoutParams(startparams);
			}
			if (((DBRouteFavEntity) favorites.get(position)).getDestNail() != null) {
				Uri destNailUrl = Uri.parse(((DBRouteFavEntity) favorites.get(position)).getDestNail());
				if (imageLoader.contains(destNailUrl)) {
					bitMap = null;
					try {
						bitMap = decodeCached(destNailUrl);
					} catch (IOException e) {
						e.printStackTrace();
					}
					holder.endNailView.setImageBitmap(bitMap);
					holder.endNailView.setVisibility(View.VISIBLE);
				} else {
					holder.endNailView.setVisibility(View.INVISIBLE);
				}
			} else {
				// The same holds for the end text, which also has to be placed right of the arrows
				// again because new params drop the layout file's rules.
				holder.endNailView.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams destparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				destparams.addRule(RelativeLayout.CENTER_VERTICAL);
				destparams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_route_fav_arrows);
				holder.endView.setLayoutParams(destparams);
			}
			// A bus route (trip mode 1) stores its time in minutes, a driving route in seconds. The
			// distance is printed as stored, followed by 公里.
			DBRouteFavEntity routeFav = (DBRouteFavEntity) favorites.get(position);
			holder.timeView.setText("时间:"+(routeFav.getTripMode() == 1 ? MapUtils.formatMinutes(routeFav.getTime())
					: MapUtils.formatDurationSeconds(routeFav.getTime())));
			holder.distanceView.setText("距离:"+((DBRouteFavEntity) favorites.get(position)).getDistance()+"公里");
			holder.timeView.setVisibility(View.VISIBLE);
			holder.distanceView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.INVISIBLE);
			holder.nailView.setVisibility(View.INVISIBLE);
			holder.favoriteIcon.setVisibility(View.INVISIBLE);
			holder.arrowsView.setVisibility(View.VISIBLE);
			holder.addressView.setVisibility(View.INVISIBLE);
		}
		
		// Outside edit mode the toggle and rename button are invisible, and delete is GONE and
		// takes no space.
		if(editMode==false){
			holder.frontToggle.setVisibility(View.INVISIBLE);
			holder.renameButton.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
		}else {
			holder.frontToggle.setVisibility(View.VISIBLE);
			holder.renameButton.setVisibility(View.VISIBLE);
			// In edit mode the flag picks one action: 1 shows delete in place of rename, 0 shows
			// rename in place of delete. The flag a click passes on therefore tells which button
			// was visible.
			if(checked[position]==1){
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.renameButton.setVisibility(View.GONE);
			}else if(checked[position]==0){
				holder.deleteButton.setVisibility(View.GONE);
				holder.renameButton.setVisibility(View.VISIBLE);
			}
		}
		// Click listeners are bound again on every call so a recycled row reports its current
		// position, not the one it was built for.
		holder.deleteButton.setOnClickListener(new FavoriteDeleteListener(this, position));
		holder.renameButton.setOnClickListener(new FavoriteRenameListener(this, position));
		return convertView;
	}

	/**
	 * Opens the cached image, decodes it and closes the stream in finally even if decoding throws;
	 * a null result goes straight to setImageBitmap in the callers.
	 */
	private Bitmap decodeCached(Uri uri) throws IOException {
		InputStream in = imageLoader.open(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
