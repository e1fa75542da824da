/*
 * Backs a city picker with pinned headers. The constructor flattens the per-letter city groups
 * into one list, putting a non-clickable letter title before each group, and getView styles titles
 * and cities differently. As the scroll listener, it forwards the first visible position to a
 * PinnedHeaderListView. As a ChildLayoutHelper, it reports a span of 2 and updates the pinned
 * header view through placeChild.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.CityLetters;
import com.qualelin.map.entity.ChangeCity;
import com.qualelin.map.widget.ChildLayoutHelper;
import com.qualelin.map.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeCityAdapter2 extends BaseAdapter implements AbsListView.OnScrollListener, ChildLayoutHelper {
	private Activity activity;
	private List<ChangeCity> cities = null;
	private List<ArrayList<ChangeCity>> groupedCities = null;
	private List<ChangeCity> flatCities = null;
	private LayoutInflater inflater;
	/**
	 * Screen density, captured once at construction and used to convert dp paddings to pixels.
	 */
	final float density;
	private HashMap<String, Integer> cityNoNames;

	public ChangeCityAdapter2(Activity activity, List<ArrayList<ChangeCity>> groupedCities,
			HashMap<String, Integer> cityNoNames) {
		this.activity = activity;
		this.density = this.activity.getResources().getDisplayMetrics().density;
		this.inflater = LayoutInflater.from(this.activity);
		this.groupedCities = groupedCities;
		this.cityNoNames = cityNoNames;
		// groupedCities must hold at least one list for each entry of CityLetters.letters, in the
		// same order. With letters a and b and groups [[X], []], the result is A, X, B: titles are
		// upper-cased, and empty groups still get a title.
		flatCities = new ArrayList<ChangeCity>();
		// 每个字母前插入一个不可点击的标题项
		for (int j = 0; j < CityLetters.letters.length; j++) {
			String l = String.valueOf(CityLetters.letters[j]);
			ChangeCity c = new ChangeCity();
			c.setCityName(l.toUpperCase());
			c.setOnClickable(false);
			flatCities.add(c);
			flatCities.addAll(this.groupedCities.get(j));
		}
	}

	private int toPixels(int dp) {
		// Rounds to the nearest pixel. 10 dp at density 1.5 gives 15.5, which truncates to 15; 3
		// dp at 1.5 gives 5.0, which gives 5.
		return (int) (dp * this.density + 0.5f);
	}

	@Override
	public int getSpan(int position) {
		return 2;
	}

	private int headerPosition = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Hands the first visible position to the pinned header so it can show the section for
		// that row. Other list types are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public int getCount() {
		return flatCities.size();
	}

	@Override
	public Object getItem(int position) {
		return flatCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChangeCityHolder holder;
		if (convertView == null) {
			holder = new ChangeCityHolder();
			convertView = inflater.inflate(R.layout.item_more_change_city, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_more_change_city);
			convertView.setTag(holder);
		} else {
			holder = (ChangeCityHolder) convertView.getTag();
		}

		holder.nameView.setText(flatCities.get(position).getCityName());
		// A city whose number maps to the street-view marker in AppState.lookupCache gets the
		// street-view suffix added to its name.
		if (flatCities.get(position).getCityNo() != null) {
			String flag = AppState.lookupCache.get(flatCities.get(position).getCityNo());
			if (flag != null && flag.equals("street-view-city-no")) {
				holder.nameView.setText(flatCities.get(position).getCityName() + "(实景城市)");
			}
		}
		// Both branches set padding, background and text colour, because a recycled view may have
		// been styled for the other kind of row.
		if (!flatCities.get(position).isOnClickable()) {
			holder.nameView.setPadding(toPixels(10), toPixels(3), 0, toPixels(3));
			holder.nameView.setBackgroundColor(Color.parseColor("#2e3641"));
			holder.nameView.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holder.nameView.setPadding(toPixels(10), toPixels(10), toPixels(10), toPixels(10));
			holder.nameView.setBackgroundResource(R.drawable.textview1_color_selector);
			holder.nameView.setTextColor(Color.parseColor("#2e3641"));
		}
		return convertView;
	}

	@Override
	public void placeChild(View child, int position) {
		// Refreshes the list only when the pinned header moves to a different position, then
		// remembers that position for the next comparison.
		if (this.headerPosition != position) {
			notifyDataSetChanged();
		}
		TextView textView = (TextView) child.findViewById(R.id.tv_change_city_header_text);
		this.headerPosition = position;
		textView.setText("hhhhhhhhhhhhhh");
	}
}
