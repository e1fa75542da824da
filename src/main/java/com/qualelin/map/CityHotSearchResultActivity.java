/*
 * Lists the POI results of the last search held by the shared SearchManager, with a previous/next
 * page footer under the list. Paging and row clicks are handled by separate listener classes built
 * with this activity, which share the page, poiPoints and searchManager fields. On back,
 * MapViewActivity is started when isFromMap is true.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.adapter.HotCityAdapter;
import com.qualelin.map.adapter.PoiAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.location.SearchManager;

import java.util.ArrayList;
import java.util.List;

public class CityHotSearchResultActivity extends ActivityBase implements View.OnClickListener {

	private Button cityBackButton;
	private TextView selectedCityView;
	private HotCityAdapter listAdapter;
	private PoiAdapter hotAdapter;
	private TileCache mapSettings;
	private ListView hotListView;
	private boolean isFromMap;
	private Button previousPageButton, nextPageButton, mapButton;
	private LayoutInflater inflater;
	String recommendCity;
	private SearchSaveEntity searchSave;
	private TextView totalView;
	List<PoiPoint> poiPoints = new ArrayList<PoiPoint>();
	int page = 1;
	SearchManager searchManager;
	ProgressDialog progressDialog;

	/**
	 * Does nothing; the footer buttons first bound to it are bound again in onCreate.
	 */
	@Override
	public void onClick(View v) {
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_search);
		mapSettings = ((TrueMapApplication) getApplication()).getCache();
		Intent intent = this.getIntent();
		recommendCity = intent.getStringExtra("recommendHotCity");
		isFromMap = intent.getBooleanExtra("isFromMap", false);
		hotListView = (ListView) findViewById(R.id.lv_city_hot);
		inflater = LayoutInflater.from(this);
		// The footer is inflated without a parent; addFooterView(view, null, true) makes it
		// selectable.
		View view = inflater.inflate(R.layout.item_poi_result_footer, null);
		previousPageButton = (Button) view.findViewById(R.id.btn_previous_page);
		nextPageButton = (Button) view.findViewById(R.id.btn_next_page);
		mapButton = (Button) findViewById(R.id.bn_map);
		previousPageButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		hotListView.addFooterView(view, null, true);
		cityBackButton = (Button) findViewById(R.id.btn_city_detail_back);
		selectedCityView = (TextView) findViewById(R.id.tv_city_selected);
		// Replaces the earlier bn_map lookup, so mapButton refers to btn_city_detail_map.
		mapButton = (Button) findViewById(R.id.btn_city_detail_map);
		// These calls replace the listeners set above, so page taps go to these handlers and not
		// to onClick.
		previousPageButton.setOnClickListener(new PreviousPageClickListener(this));
		nextPageButton.setOnClickListener(new NextPageClickListener(this));
		totalView = (TextView) findViewById(R.id.tv_truevision_city_detail_total);
		listAdapter = new HotCityAdapter(this);
		searchManager = SearchManager.getInstance(this);
		// A search result must already exist in the manager; its POI list is copied into
		// poiPoints, which the adapter shows.
		searchSave = searchManager.getSearchResult();
		poiPoints.clear();
		poiPoints.addAll(searchSave.getPoiPointList());
		hotAdapter = new PoiAdapter(this, mapSettings);
		hotAdapter.setPois(poiPoints);
		hotListView.setAdapter(hotAdapter);
		hotListView.setOnItemClickListener(new CityHotSearchItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before super.onDestroy; the null check covers an onCreate that
		// failed early.
		if (hotAdapter != null) {
			hotAdapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Starts MapViewActivity first, then super still handles the back key.
			if (isFromMap) {
				// 在查询结果页点击返回按钮，则直接进入地图页面
				Intent mIntent = new Intent();
				mIntent.putExtra("status", 110);
				mIntent.setClass(this, MapViewActivity.class);
				startActivity(mIntent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
