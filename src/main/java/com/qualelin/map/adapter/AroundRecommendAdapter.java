/*
 * Supplies a list or grid with one row per POI category, each row showing a name and an icon. Both
 * come from two parallel static arrays in AppState, read at the same index.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.TrueVisionCityEntity;

import java.util.List;

/**
 * 周边推荐的Adapter
 */
public class AroundRecommendAdapter extends BaseAdapter {
	private Activity activity;
	private List<TrueVisionCityEntity> cities = null;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call, so these hold only the views of the row bound most
	 * recently.
	 */
	private TextView nameView;
	private ImageView iconView;
	/**
	 * Captured once in the constructor, so if AppState later points its fields at new arrays, this
	 * adapter keeps the old ones. iconRes must be at least as long as names.
	 */
	String[] names;
	int[] iconRes;

	public AroundRecommendAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		names = AppState.poiCategories;
		iconRes = AppState.poiCategoryIcons;
	}

	@Override
	public int getCount() {
		// A null names array yields an empty list rather than failing.
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_around_recommend, null);
		}
		nameView = (TextView) convertView.findViewById(R.id.tv_item_around_recommend);
		iconView = (ImageView) convertView.findViewById(R.id.iv_item_around_recommend);
		nameView.setText(names[position]);
		iconView.setImageResource(iconRes[position]);

		return convertView;
	}
}
