/*
 * Lists the points along a route by name, each with a street-view thumbnail that becomes tappable
 * once cached. A thumbnail missing from the shared TileCache is prefetched along with the point's
 * flag. The cache's notification reaches notifyDataSetChanged on this handler through
 * RouteDetailObserver and RouteDetailRefresher. release must be called to unregister the observer
 * added in the constructor.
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
import com.qualelin.map.entity.RoutePoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RouteDetailAdapter extends BaseAdapter {

	Handler handler = new Handler();
	private List<RoutePoint> routePoints;
	private Activity activity;
	private LayoutInflater inflater;

	private TileCache imageLoader;
	private RouteDetailObserver observer;

	public RouteDetailAdapter(Activity activity, List<RoutePoint> routePoints, TileCache loader) {

		this.activity = activity;

		this.routePoints = routePoints;

		this.inflater = LayoutInflater.from(activity);

		this.observer = new RouteDetailObserver(this);
		this.imageLoader = loader;
		this.imageLoader.addObserver(this.observer);
	}

	public void release() {
		this.imageLoader.deleteObserver(this.observer);
	}

	@Override
	public int getCount() {
		// routePoints must be non-null, and the list passed in is held rather than copied.
		return routePoints.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RoutePoint routePoint = routePoints.get(position);
		if (null == convertView) {

			convertView = this.inflater.inflate(R.layout.item_route_detail, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView tv = (ImageView) convertView.findViewById(R.id.iv_street_view);
		text.setText(routePoint.getName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		if (routePoint.getThumbnailUrl() != null) {
			Uri uri = Uri.parse(routePoint.getThumbnailUrl());
			if (this.imageLoader.contains(uri)) {

				Bitmap bitmap = null;
				// try-with-resources closes the stream. An IOException leaves bitmap null, so the
				// thumbnail is hidden.
				try (InputStream in = imageLoader.open(uri)) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bitmap != null) {
					tv.setImageBitmap(bitmap);
					tv.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the row's layout the same whether or not a
					// thumbnail exists.
					tv.setVisibility(View.INVISIBLE);
				}
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// helper is assigned by code in this package, and while it is unset, taps
						// on the thumbnail do nothing. The listener reports the row position
						// captured at bind time.
						if (helper != null) {
							helper.onItemClick(position);
						}
					}
				});
			} else {
				tv.setVisibility(View.INVISIBLE);
				imageLoader.prefetchThumbnail(uri, routePoint.getTvFlag());
			}
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Receives thumbnail taps by row position. It is package-private so code in the same package
	 * can assign it.
	 */
	IndexClickCallback helper;

}
