/*
 * Screen listing one page of nearby points that the shared SearchManager already holds. It has
 * previous and next buttons, a page counter, a search box and a map button. onCreate reads the
 * stored result, fills its own copy of the point list and binds it through PoiAdapter to the grid.
 * Search callbacks are registered on the singleton in onResume and cleared in onPause, so the
 * singleton holds this screen's callbacks only while it is resumed. Back returns to
 * MapViewActivity when the screen was opened from the map.
 */
package com.qualelin.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.adapter.HotCityAdapter;
import com.qualelin.map.adapter.PoiAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.CityHotGridView;
import com.qualelin.map.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TrueVisionCityDetailActivity extends ActivityBase {

	private HotCityAdapter hotAdapter;
	Button previousButton;
	private Button hotSearchButton;
	Button nextButton;
	EditText searchEdit;
	ListView poiListView;
	PoiAdapter poiAdapter;
	LoadingDialog progressDialog;

	TextView pageText;
	private Button backButton;
	private TextView selectedCityText;
	private CityHotGridView hotCityGrid;
	String recommendCity;
	String currentCity;
	private TileCache appService;
	private Button mapButton;
	List<PoiPoint> poiPoints = new ArrayList<PoiPoint>();
	SearchManager cityManager;
	SearchSaveEntity searchResult;
	boolean fromMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.turevision_city_detail);
		appService = ((TrueMapApplication) getApplication()).getCache();

		Intent intent = getIntent();
		recommendCity = intent.getStringExtra("recommendHotCity");

		// isFromMap defaults to false, in which case back only finishes this screen.
		fromMap = intent.getBooleanExtra("isFromMap", false);

		poiListView = (ListView) findViewById(R.id.lv_search_truevision_city_detail);
		poiListView
				.setOnItemClickListener(new CityPoiItemClickListener(this));
		hotCityGrid = (CityHotGridView) findViewById(R.id.gv_truevision_city_detail);
		backButton = (Button) findViewById(R.id.btn_city_detail_back);
		backButton.setOnClickListener(new BackClickListener(this));
		selectedCityText = (TextView) findViewById(R.id.tv_city_selected);
		selectedCityText.setText(recommendCity + "实景");

		mapButton = (Button) findViewById(R.id.btn_city_detail_map);

		hotSearchButton = (Button) findViewById(R.id.btn_hot_search);

		hotSearchButton.setOnClickListener(new SearchClickListener(this));
		previousButton = (Button) findViewById(R.id.btn_truevision_city_detail_previous);
		previousButton.setOnClickListener(new PrevPageClickListener(this));
		nextButton = (Button) findViewById(R.id.btn_truevision_city_detail_next);
		nextButton.setOnClickListener(new NextPageClickListener2(this));
		pageText = (TextView) findViewById(R.id.tv_truevision_city_detail_total);
		hotAdapter = new HotCityAdapter(this);

		searchEdit = (EditText) findViewById(R.id.et_truevision_city_detail);
		searchEdit.clearFocus();

		searchEdit
				.addTextChangedListener(new DetailSearchTextWatcher(this));

		cityManager = SearchManager
				.getInstance(this);

		// A stored nearby result must already exist here, because it is dereferenced without a
		// null check.
		searchResult = cityManager.getNearbyResult();

		pageText.setText(searchResult.getCurPageNo() + "/"
				+ searchResult.getPageAll());

		// The page buttons follow the stored page numbers: on page 1 of 1 both are hidden, on 2 of
		// 3 both stay visible, and on 3 of 3 only previous shows.
		if (searchResult.getCurPageNo() == 1) {
			previousButton.setVisibility(View.GONE);
		}

		if (searchResult.getCurPageNo() >= searchResult.getPageAll()) {
			nextButton.setVisibility(View.GONE);
		}

		// The points are copied into this activity's own list, emptied first, and that list is
		// what the adapter receives.
		poiPoints.clear();
		poiPoints.addAll(searchResult.getPoiPointList());

		poiAdapter = new PoiAdapter(this, appService);
		poiAdapter.setPois(poiPoints);

		hotCityGrid.setAdapter(poiAdapter);
		hotCityGrid
				.setOnItemClickListener(new CityPoiItemClickListener(
						this));

		mapButton.setOnClickListener(new ShowFirstResultClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before the activity is torn down by super.onDestroy.
		if (poiAdapter != null) {
			poiAdapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the screen came from the map, back first starts MapViewActivity with status
			// 110; it finishes this screen either way.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("status", 110);
				intent.setClass(TrueVisionCityDetailActivity.this,
						MapViewActivity.class);
				startActivity(intent);
			}
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, ev);
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, and then there is no window token to
		// hide the keyboard from.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the four listeners on the shared singleton keeps it from holding callbacks into
		// this paused screen.
		cityManager.setNearbyListener(null);
		cityManager.setTvRecommendListener(null);
		cityManager.setSuggestListener(null);
		cityManager.setErrorListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fresh callback objects are registered on every resume, after onPause has cleared the
		// previous ones.
		cityManager.setNearbyListener(new PoiResultCallback(this));
		cityManager.setTvRecommendListener(new PoiSearchCallback(this));
		cityManager.setSuggestListener(new CityDetailNavCallback(
				this));
		cityManager.setErrorListener(new SearchErrorCallback(this));
	}

}
