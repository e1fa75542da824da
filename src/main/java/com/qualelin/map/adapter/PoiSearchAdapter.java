/*
 * Lists search-result places, each with an icon taken by position from AppState.hotIcons, a name,
 * an address, a distance in metres and a recommendation image drawn from TileCache. The
 * constructor registers an AdapterDataObserver with the cache, which posts an
 * AdapterRefreshRunnable to this adapter's handler on each cache notification. It also starts
 * ThumbnailPreloader, which walks preloadIndex through the points and prefetches their thumbnails.
 * release() unregisters the observer; until it is called the cache keeps notifying this adapter.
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

public class PoiSearchAdapter extends BaseAdapter {

	private Activity activity;
	private List<PoiPoint> points;
	private LayoutInflater inflater;
	
	/**
	 * Tied to the looper of the thread that constructs the adapter, so the preloader and the
	 * observer's runnables run there.
	 */
	Handler handler = new Handler();
	/**
	 * Next point for ThumbnailPreloader to examine; starts at 0 and only increases.
	 */
	int preloadIndex = 0;
	Runnable preloadTask = new ThumbnailPreloader(this);
	
	private AdapterDataObserver observer;
	TileCache imageLoader;
	
	public PoiSearchAdapter(Activity activity,
	List<PoiPoint> points, TileCache cache) {
		this.activity = activity;
		this.points = points;
		this.inflater = LayoutInflater.from(this.activity);
        setup();
        observer = new AdapterDataObserver(this);
		imageLoader = cache;
		imageLoader.addObserver(observer);
		// Preloading starts 10 ms later, after the constructor has returned.
		handler.postDelayed(preloadTask, 10);
	}
	
	private void setup() {
	}

	public void release() {
		imageLoader.deleteObserver(observer);
	}
			
	@Override
	public int getCount() {
		return points.size();
	}
	
	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiPoint point = points.get(position);
		
		View view = null;
		View convertview = null;
		// A row is inflated only when there is no recycled view; every child is set again below,
		// so nothing from an earlier row is left.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_search_keyword1, null);
			convertview = view;
        } else {
            convertview = convertView;
        }
		ImageView zPointIcon = (ImageView) convertview.findViewById(R.id.menuIcon);
		// Icons exist only for positions inside AppState.hotIcons. Rows past the table show none.
		if (position > -1 && position < AppState.hotIcons.length) {
			zPointIcon.setImageResource(AppState.hotIcons[position]);
		} else {
			zPointIcon.setImageDrawable(null);
		}
		
		TextView zPointName = (TextView) convertview.findViewById(R.id.tv_name);
		TextView zPointAddr = (TextView) convertview.findViewById(R.id.tv_address);
		TextView zPointDistance = (TextView) convertview.findViewById(R.id.tv_distance);
		ImageView zDmi = (ImageView) convertview.findViewById(R.id.iv_dmi);

		zPointName.setText(point.getName());
		zPointAddr.setText(point.getAddress());
		zPointDistance.setText(point.getDistance() + "米");
		
		// The recommendation image is shown only when it is cached and decodes. Otherwise the
		// image view is hidden.
		zDmi.setVisibility(View.INVISIBLE);
		if (point.getRecommendPicUrl() != null) {
			Uri RecommendPicUrl = Uri.parse((point.getRecommendPicUrl()));
			if (imageLoader.contains(RecommendPicUrl)) {
				Bitmap Icon = null;
				InputStream in = null;
				try {
					in = imageLoader.open(RecommendPicUrl);
					Icon = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (Icon != null) {
					zDmi.setImageBitmap(Icon);
					zDmi.setVisibility(View.VISIBLE);
				}
			}
		} else {
			zDmi.setVisibility(View.INVISIBLE);
		}
		
		return convertview;
	}
	
}
