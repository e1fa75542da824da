/*
 * Shows cities grouped by initial letter, one row per letter, each row holding a label and a
 * nested grid backed by a fresh StreetCityAdapter. setCities builds the groups, and getView binds
 * a group to a recycled row and routes grid taps to the CitySelectListener. Images come from the
 * application-wide TileCache. A delayed preload task also uses that cache and shares this
 * adapter's handler and index.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.TrueMapApplication;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.CityLetters;
import com.qualelin.map.entity.TrueVisionCityEntity;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {
	private Activity activity;
	List<TrueVisionCityEntity> cities;
	private ArrayList<TrueVisionCityEntity> letterCities;
	private LayoutInflater inflater;
	private StreetCityAdapter streetCityAdapter;

	/**
	 * The application's shared cache. Every StreetCityAdapter created here registers an observer
	 * on it.
	 */
	TileCache imageLoader;
	private List<ArrayList<TrueVisionCityEntity>> citiesByLetter;

	public CityListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		imageLoader = ((TrueMapApplication) this.activity.getApplication()).getCache();
		citiesByLetter = new ArrayList<ArrayList<TrueVisionCityEntity>>();
	}

	public ArrayList<TrueVisionCityEntity> getCityGroup(int position) {
		return citiesByLetter.get(position);
	}

	CitySelectListener citySelectListener;

	public void setCitySelectListener(CitySelectListener l) {
		this.citySelectListener = l;
	}

	public void setCities(List<TrueVisionCityEntity> cities) {
		this.cities = cities;
		// A null list leaves the previous grouping in place, though cities itself becomes null.
		if (cities != null) {
			citiesByLetter.clear();
			// 按首字母分组城市
			for (int j = 0; j < CityLetters.letters.length; j++) {
				letterCities = new ArrayList<TrueVisionCityEntity>();
				String letter = String.valueOf(CityLetters.letters[j]);
				for (int i = 0; i < this.cities.size(); i++) {
					// Compares the first character of each city's alpha value with the letter,
					// ignoring case, so alphas beijing and Baoding both land in the b group. Each
					// alpha must be non-empty, and a city whose alpha starts with a character
					// outside CityLetters.letters appears in no group.
					if (String.valueOf(this.cities.get(i).getAlpha().charAt(0)).equalsIgnoreCase(letter)) {
						letterCities.add(this.cities.get(i));
					}
				}
				citiesByLetter.add(letterCities);
			}
		}
	}

	@Override
	public int getCount() {
		// One row per letter, including letters with no cities.
		return citiesByLetter.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	Handler handler = new Handler();
	/**
	 * Next city index for CityImagePreloader, which increments it once per run.
	 */
	int preloadIndex = 0;
	Runnable preloadTask = new CityImagePreloader(this);

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LetterHolder holder;
		if (convertView == null) {
			holder = new LetterHolder(this);
			convertView = inflater.inflate(R.layout.item_city_gridview, null);
			holder.gridView = (GridView) convertView.findViewById(R.id.gv_street_city);
			holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
			convertView.setTag(holder);
		} else {
			holder = (LetterHolder) convertView.getTag();
		}
		// The grid adapter previously bound to this recycled row is released so it stops
		// observing.
		if (holder.gridView.getAdapter() instanceof StreetCityAdapter) {
			((StreetCityAdapter) holder.gridView.getAdapter()).release();
		}
		// Each bind creates a new grid adapter, which registers a new cache observer. Releasing
		// the previous one keeps observers from piling up on recycled rows.
		streetCityAdapter = new StreetCityAdapter(activity, imageLoader);
		final ArrayList<TrueVisionCityEntity> city = citiesByLetter.get(position);
		streetCityAdapter.setCities(city);
		holder.gridView.setAdapter(streetCityAdapter);
		holder.gridView.setOnItemClickListener(new CityItemClickListener(this, city));
		// Rows for letters with no cities are hidden entirely. Otherwise the label shows the first
		// character of the first city's alpha as stored, keeping its case.
		if (citiesByLetter.get(position).size() > 0 && citiesByLetter.get(position).get(0).getAlpha() != null) {
			holder.letterView.setText(String.valueOf(citiesByLetter.get(position).get(0).getAlpha().charAt(0)));
			holder.letterView.setVisibility(View.VISIBLE);
			holder.gridView.setVisibility(View.VISIBLE);
		} else {
			holder.letterView.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
