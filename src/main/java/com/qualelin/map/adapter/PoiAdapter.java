/*
 * Lists recommended points of interest, each with a rank badge, a name and a picture. A picture is
 * read from the shared TileCache when present and prefetched otherwise. The cache's observer
 * notification passes through PoiObserver and PoiRefresher to notifyDataSetChanged on this
 * adapter's handler, so the rebind can find the picture cached. The observer is registered in the
 * constructor and stays until release is called.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 推荐景点的Adapter
 */
public class PoiAdapter extends BaseAdapter {
	private Activity activity;
	private List<PoiPoint> pois = null;
	private LayoutInflater inflater;
	private int[] rankIcons;

	private TileCache imageLoader;
	private PoiObserver observer;

	public PoiAdapter(Activity activity, TileCache loader) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.observer=new PoiObserver(this);
		this.imageLoader = loader;
		this.imageLoader.addObserver(this.observer);
		rankIcons = AppState.hotIcons;
	}

	public PoiPoint getPoi(int position) {
		return pois.get(position);
	}

	/**
	 * Must be called when the adapter is discarded, or the cache keeps notifying it and holding a
	 * reference to it.
	 */
	public void release() {
		this.imageLoader.deleteObserver(this.observer);
	}

	public void setPois(List<PoiPoint> pois) {
		this.pois = pois;
	}

	@Override
	public int getCount() {
		// Before setPois is called, or after it is given null, the list is empty.
		return pois == null ? 0 : pois.size();
	}

	@Override
	public Object getItem(int position) {
		return getPoi(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	Handler handler = new Handler();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_street_city_detail, null);
			holder = new PoiHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_street_city_detail);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_street_city_detail);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_street_city_detail_no);
			convertView.setTag(holder);
		} else {
			holder = (PoiHolder) convertView.getTag();
		}
		// With three rank icons, positions 0 to 2 show a badge and later positions clear it with
		// resource 0.
		if (position < rankIcons.length) {
			holder.rankIcon.setBackgroundResource(rankIcons[position]);
		} else {
			holder.rankIcon.setBackgroundResource(0);
		}

		PoiPoint poi = getPoi(position);
		holder.nameView.setText(poi.getName());
		// The placeholder is set first, so a failed decode or a cache miss never leaves a recycled
		// row showing another POI's picture.
		holder.picture.setImageResource(R.drawable.recommend_spot_bkg);
		if (poi.getRecommendPicUrl() != null) {
			Uri uri = Uri.parse(poi.getRecommendPicUrl());
			if (this.imageLoader.contains(uri)) {
				try {
					InputStream in = imageLoader.open(uri);
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						if (bitmap != null) {
							holder.picture.setImageBitmap(bitmap);
						}
					} finally {
						// Closed in finally so the stream is released even if decoding throws.
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				holder.picture.setImageResource(R.drawable.recommend_spot_bkg);
				// Once the download lands, the cache notifies the observer, which triggers a
				// rebind that can take the cached branch.
				imageLoader.prefetch(uri);
			}

		} else {
			holder.picture.setImageResource(R.drawable.recommend_spot_bkg);
		}

		return convertView;
	}
}
