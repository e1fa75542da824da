/*
 * Fills a city grid with thumbnails and names for one group of cities. A thumbnail comes from the
 * shared TileCache when cached; otherwise a default image is shown and the URL is prefetched. The
 * cache's notification travels through StreetCityObserver and StreetCityRefresher to
 * notifyDataSetChanged, so the rebind can find the image cached. The constructor registers the
 * observer, and release removes it.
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
import com.qualelin.map.entity.TrueVisionCityEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 城市GridView的Adapter
 */
public class StreetCityAdapter extends BaseAdapter {
	private Activity activity;
	private List<TrueVisionCityEntity> cities = null;
	private LayoutInflater inflater;
	private int position = 0;
	Handler handler = new Handler();
	private TileCache imageLoader;
	private StreetCityObserver observer;

	public StreetCityAdapter(Activity activity, TileCache loader) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.observer=new StreetCityObserver(this);
		this.imageLoader = loader;
		this.imageLoader.addObserver(this.observer);
	}

	public void release() {
		this.imageLoader.deleteObserver(this.observer);
	}

	/**
	 * Holds the caller's list itself, so changes to that list need notifyDataSetChanged to appear.
	 */
	public void setCities(List<TrueVisionCityEntity> cities) {
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so getView is not asked for cells before setCities.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StreetCityHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_street_city, null);
			holder = new StreetCityHolder(this);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_item_street_city);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_street_city);
			convertView.setTag(holder);

		} else {
			holder = (StreetCityHolder) convertView.getTag();
		}
		TrueVisionCityEntity entity = cities.get(position);
		if (entity.getImageUrl() != null) {
			Uri uri = Uri.parse(entity.getImageUrl());
			if (this.imageLoader.contains(uri)) {

				Bitmap bitmap = null;
				InputStream in = null;
				try {
					in = imageLoader.open(uri);
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// open may throw before in is assigned, so the close is guarded against null,
					// and its own IOException is caught separately.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (bitmap != null) {
					holder.thumbnail.setImageBitmap(bitmap);
				} else {
					// A cached entry that fails to decode falls back to the default image, just as
					// an uncached one does.
					holder.thumbnail.setImageResource(R.drawable.bg_street_city_default);
				}
			} else {
				holder.thumbnail.setImageResource(R.drawable.bg_street_city_default);
				// When the cache finishes this download it notifies the observer, and the
				// resulting rebind can take the cached branch.
				imageLoader.prefetch(uri);
			}

		} else {
			holder.thumbnail.setImageResource(R.drawable.bg_street_city_default);
		}
		holder.nameView.setText(entity.getCityName());
		return convertView;
	}
}
