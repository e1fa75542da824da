/*
 * Lists recommended street-view results held by the shared SearchManager as its TV recommend
 * result, with footer page buttons that request the neighbouring page by keyword or nearby search.
 * Tapping a row or the map button opens MapViewActivity with isRecommendKeywordStreetView set and
 * sends the finishAction broadcast. Leaving after coming from the map opens
 * TrueVisionCityDetailActivity. There is no bus line header, so list positions map directly to
 * point indexes. No reply is handled here: onCreate registers listener objects built around this
 * activity on both managers.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.adapter.PoiSearchAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RecommendStreetViewResultActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView resultList;
	private LayoutInflater layoutInflater;
	Button previousPageButton;
	Button nextPageButton;
	private Button mapButton;
	TextView pageText;
	/**
	 * Used only to decide whether the next-page button shows; no page count is derived in this
	 * class.
	 */
	private final int pageSize = 10;
	private Button backButton;

	SearchManager searchManager;
	SearchSaveEntity searchSave;
	List<PoiPoint> poiPoints;
	PoiSearchAdapter adapter;
	private TileCache mapSettings;
	private RouteSearchManager searchHelper;
	LoadingDialog loadingDialog;
	private boolean fromMap;
	private String keyWord;

	private String selectCity;

	@Override
	public void onClick(View v) {

		// Both page buttons act only for search types 1 and 2. A previous-page click needs the
		// current page above 1, and the keyword branch always uses searchKeyword, even when the
		// target is page 1.
		if (v.equals(previousPageButton)) {

			if (searchSave.getSearchType() == 1) {
				if (searchSave.getCurPageNo() > 1) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
					}
					loadingDialog.show();
					searchManager.searchKeyword(searchSave.getCity(), searchSave.getKeyword(), searchSave.getCurPageNo() - 1);
				}

			} else if (searchSave.getSearchType() == 2) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				// The dialog is created before the page check, so on page 1 it is built but not
				// shown.
				if (searchSave.getCurPageNo() > 1) {
					loadingDialog.show();
					searchManager.searchNearby(searchSave.getLongitude(), searchSave.getLatitude(), searchSave.getCity(),
							searchSave.getSurroundType(), searchSave.getCurPageNo() - 1);
				}
			}
		} else if (v.equals(nextPageButton)) {
			if (searchSave.getSearchType() == 1) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				searchManager.searchKeyword(searchSave.getCity(), searchSave.getKeyword(), searchSave.getCurPageNo() + 1);
			} else if (searchSave.getSearchType() == 2) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				searchManager.searchNearby(searchSave.getLongitude(), searchSave.getLatitude(), searchSave.getCity(),
						searchSave.getSurroundType(), searchSave.getCurPageNo() + 1);
			}
		} else if (v == mapButton) {

			Intent intent = new Intent();

			// Opens the map on the whole list with status 100, mapStatus 101 and index 0, plus the
			// recommend street-view flag.
			intent.setClass(RecommendStreetViewResultActivity.this, MapViewActivity.class);
			intent.putExtra("where_from", RecommendStreetViewResultActivity.this.getClass());
			intent.putExtra("listClass", RecommendStreetViewResultActivity.this.getClass());
			intent.putExtra("status", 100);
			intent.putExtra("index", 0);
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("selectCity", selectCity);

			// defaultCityName is a shared static, and the back path later sends its value as
			// recommendHotCity.
			AppState.defaultCityName = selectCity;
			intent.putExtra("mapStatus", 101);
			intent.putExtra("isRecommendKeywordStreetView", true);
			AppState.defaultCityName = selectCity;
			// Drop up to three leading bus line entries (type > 1) before showing the map
			List<PoiPoint> poiPointCutList = new ArrayList<PoiPoint>();
			// Each pass re-reads the head, so once the head has type 0 or 1 the remaining passes
			// remove nothing. Removal goes through searchSave.getPoiPointList(), so the loop
			// relies on it being the same list as poiPoints. The trim stops at one entry, and an
			// empty list sends no point.
			for (int i = 0; i < 3 && poiPoints.size() > 1; i++) {
				PoiPoint currentPoint = poiPoints.get(0);
				if (currentPoint.getType() > 1) {
					poiPointCutList.add(currentPoint);
					searchSave.getPoiPointList().remove(0);
				}
			}
			if (!poiPoints.isEmpty())
				intent.putExtra("poiPoint", poiPoints.get(0));
			startActivity(intent);
			sendBroadcast(new Intent(finishAction));
		} else if (v == backButton) {

			// When entered from the map, back leads to the city detail screen, passing the current
			// defaultCityName and isFromMap true, rather than to the map.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("recommendHotCity", AppState.defaultCityName);
				intent.setClass(RecommendStreetViewResultActivity.this, TrueVisionCityDetailActivity.class);
				intent.putExtra("isFromMap", fromMap);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result3);
		mapSettings = ((TrueMapApplication) this.getApplication()).getCache();
		resultList = (ListView) findViewById(R.id.lv_search_result);
		fromMap = getIntent().getBooleanExtra("isFromMap", false);
		keyWord = getIntent().getStringExtra("keyWord");
		selectCity = getIntent().getStringExtra("selectCity");
		layoutInflater = LayoutInflater.from(this);
		View convertView = layoutInflater.inflate(R.layout.item_poi_result_footer, null);
		// The paging buttons and page text belong to the footer view inflated here, so they are
		// looked up through convertView.
		previousPageButton = (Button) convertView.findViewById(R.id.btn_previous_page);
		nextPageButton = (Button) convertView.findViewById(R.id.btn_next_page);
		mapButton = (Button) findViewById(R.id.bn_map);
		backButton = (Button) findViewById(R.id.bn_back);
		previousPageButton.setOnClickListener(this);
		previousPageButton.setVisibility(View.GONE);
		nextPageButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		pageText = (TextView) convertView.findViewById(R.id.tv_current_page);
		// The footer is selectable, so its clicks reach onItemClick at position poiPoints.size(),
		// which the range check rejects.
		resultList.addFooterView(convertView, null, true);
		searchHelper = RouteSearchManager.getInstance(this);
		searchManager = SearchManager.getInstance(this);
		// The entity comes from getTvRecommendResult, not getSearchResult; onItemClick later
		// overwrites the manager's search result with its nearby result.
		searchSave = searchManager.getTvRecommendResult();
		// When the current page reaches the last result, the next-page button is hidden. Only that
		// button depends on the total count here.
		if (searchSave.getDn() <= searchSave.getCurPageNo() * pageSize) {
			nextPageButton.setVisibility(View.GONE);
		}

		poiPoints = searchSave.getPoiPointList();
		// The adapter is built over the same list that the map button trims through searchSave.
		adapter = new PoiSearchAdapter(this, poiPoints, mapSettings);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		// These replace whatever listeners another screen set on the shared singletons.
		searchManager.setSuggestListener(new RecommendStreetViewDataListener(this));
		searchHelper.setStateListener(new RecommendBusLineOpener(this));
		searchManager.setErrorListener(new RecommendResultCallback(this));

	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			// Releases the adapter before the activity is torn down.
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The footer row has no point behind it
		if (index < 0 || index >= poiPoints.size()) {
			return;
		}
		// The manager's search result is replaced with the nearby result before the map opens.
		searchManager.setSearchResult(searchManager.getNearbyResult());

		// mapStatus 102 with the tapped index and point differs from the map button's launch with
		// mapStatus 101 and index 0.
		Intent intent = new Intent();
		intent.setClass(RecommendStreetViewResultActivity.this, MapViewActivity.class);
		intent.putExtra("where_from", this.getClass());
		intent.putExtra("listClass", this.getClass());
		intent.putExtra("status", 100);
		intent.putExtra("index", index);
		intent.putExtra("mapStatus", 102);
		intent.putExtra("poiPoint", poiPoints.get(index));
		intent.putExtra("recommendHotCity", selectCity);
		intent.putExtra("isRecommendKeywordStreetView", true);
		intent.putExtra("keyWord", keyWord);
		AppState.defaultCityName = selectCity;
		startActivity(intent);
		sendBroadcast(new Intent(finishAction));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same path as the back button. super.onKeyDown still receives
		// the event after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (fromMap) {
				Intent intent = new Intent();

				intent.putExtra("recommendHotCity", AppState.defaultCityName);
				intent.setClass(RecommendStreetViewResultActivity.this, TrueVisionCityDetailActivity.class);
				intent.putExtra("isFromMap", fromMap);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
