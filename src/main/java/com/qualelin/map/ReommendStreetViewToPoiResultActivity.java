/*
 * Shows one page of keyword or nearby POI results held by the shared SearchManager on the
 * search_result4 layout. A bus line header appears above the rows when the manager has a bus line
 * list, and a footer holds the page buttons and counter. onCreate sizes the paging controls from
 * Dn and the current page and binds the point list to the adapter. Page buttons request the
 * neighbouring page, and row or header clicks open detail or bus line screens or start a route
 * lookup by name. Listener objects built around this activity are registered on both managers.
 * When entered from the map, the back key returns to the city detail screen, while the back button
 * returns to the map.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualelin.map.adapter.PoiPointAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.LoadingDialog;
import com.qualelin.map.wxapi.PoiDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ReommendStreetViewToPoiResultActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView resultList;
	private LayoutInflater layoutInflater;
	Button previousPageButton;
	Button nextPageButton;
	private Button mapButton;
	TextView pageText;
	/**
	 * Results per page, used only to derive the page count and the last page from Dn; the search
	 * calls take just a page number.
	 */
	private final int pageSize = 10;
	private String keyWord;

	String selectCity;
	TextView busLine1Text;
	TextView busLine2Text;
	TextView moreBusLineText;
	RelativeLayout busLineHeader;
	int selectedIndex;
	private Button backButton;

	SearchManager searchManager;
	SearchSaveEntity searchSave;
	List<PoiPoint> poiPoints;
	PoiPointAdapter adapter;
	private TileCache mapSettings;
	private RouteSearchManager searchHelper;
	LoadingDialog loadingDialog;

	/**
	 * Read from the isFromMap extra; it decides where the back button and the back key lead before
	 * this screen finishes.
	 */
	private boolean fromMap;

	@Override
	public void onClick(View v) {
		// Page numbers start at 1. Type 1 pages through keyword searches and type 2 through nearby
		// searches, and other search types are ignored by both page buttons.
		if (v.equals(previousPageButton)) {
			if (searchSave.getSearchType() == 1) {
				if (searchSave.getCurPageNo() > 1) {
					// The dialog is created on first use and reused by every later request from
					// this screen.
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
					}
					loadingDialog.show();
					// Going back to page 1 uses searchRouteAndKeyword: from page 2 the target is 1
					// and takes this branch, while from page 3 the target is 2 and goes through
					// searchKeyword.
					if (searchSave.getCurPageNo() - 1 == 1) {
						searchManager.searchRouteAndKeyword(searchSave.getCity(), searchSave.getKeyword(),
								searchSave.getCurPageNo() - 1);
					} else {
						searchManager.searchKeyword(searchSave.getCity(), searchSave.getKeyword(), searchSave.getCurPageNo() - 1);
					}
				}

			} else if (searchSave.getSearchType() == 2) {
				// The dialog is created before the page check, so on page 1 it is built but not
				// shown.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				if (searchSave.getCurPageNo() > 1) {
					loadingDialog.show();
					searchManager.searchNearby(searchSave.getLongitude(), searchSave.getLatitude(), searchSave.getCity(),
							searchSave.getSurroundType(), searchSave.getCurPageNo() - 1);
				}
			}
		} else if (v.equals(nextPageButton)) {
			// No upper bound is checked here; onCreate hides this button on the last page.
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

			// Opens the map on the whole list with status 100, mapStatus 101, index 0, and this
			// class passed as both where_from and listClass.
			intent.setClass(ReommendStreetViewToPoiResultActivity.this, MapViewActivity.class);
			intent.putExtra("where_from", ReommendStreetViewToPoiResultActivity.this.getClass());
			intent.putExtra("listClass", ReommendStreetViewToPoiResultActivity.this.getClass());
			intent.putExtra("status", 100);
			intent.putExtra("index", 0);
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("selectCity", selectCity);
			// AppState.defaultCityName is a shared static; the back key later sends it as
			// recommendHotCity.
			AppState.defaultCityName = selectCity;
			intent.putExtra("mapStatus", 101);
			// Drop up to three leading bus line entries (type > 1) before showing the map
			List<PoiPoint> poiPointCutList = new ArrayList<PoiPoint>();
			// Each pass re-reads the head, so once the head has type 0 or 1 the remaining passes
			// remove nothing. The loop relies on poiPoints and searchSave.getPoiPointList() naming
			// the same list. The trim stops at one entry, and an empty list sends no point.
			for (int i = 0; i < 3 && poiPoints.size() > 1; i++) {
				PoiPoint currentPoint = poiPoints.get(0);
				if (currentPoint.getType() > 1) {
					poiPointCutList.add(currentPoint);
					searchSave.getPoiPointList().remove(0);
				}
			}
			if (!poiPoints.isEmpty())
				intent.putExtra("poiPoint", poiPoints.get(0));
			// The trim can shorten the list the adapter is bound to, so the adapter is told before
			// the activity leaves.
			adapter.notifyDataSetChanged();
			startActivity(intent);
			sendBroadcast(new Intent(finishAction));
		} else if (v == backButton) {
			// The back button reopens the map with status 107 when entered from the map, unlike
			// the back key, which goes to the city detail screen; finish runs in both cases.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				intent.putExtra("status", 107);
				intent.setClass(ReommendStreetViewToPoiResultActivity.this, MapViewActivity.class);
				startActivity(intent);
			}
			finish();
		} else if (v == busLine1Text) {
			// The header texts show entries 0 and 1 of searchManager.getPoiList(). Each click
			// reads the list again and does nothing when the list is null or too short.
			if (searchManager.getPoiList() != null && searchManager.getPoiList().size() > 0) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				PoiPoint selectedPoint = searchManager.getPoiList().get(0);
				// Starts a route lookup by the line's name in the selected city; nothing in this
				// class dismisses the loading dialog shown above.
				searchHelper.requestRouteByName(selectCity, selectedPoint.getName());

			}

		} else if (v == busLine2Text) {
			if (searchManager.getPoiList() != null && searchManager.getPoiList().size() > 1) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				PoiPoint selectedPoint = searchManager.getPoiList().get(1);
				searchHelper.requestRouteByName(selectCity, selectedPoint.getName());
			}

		} else if (v == moreBusLineText) {
			Intent intent = new Intent();
			intent.putExtra("selectCity", selectCity);
			// The header's more-lines text opens BusLineFromStreetViewActivity, while type 3 rows
			// in onItemClick open BusLineFromPoiResultActivity.
			intent.setClass(ReommendStreetViewToPoiResultActivity.this, BusLineFromStreetViewActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result4);
		mapSettings = ((TrueMapApplication) this.getApplication()).getCache();
		resultList = (ListView) findViewById(R.id.lv_search_result);
		fromMap = getIntent().getBooleanExtra("isFromMap", false);
		keyWord = getIntent().getStringExtra("keyWord");
		selectCity = getIntent().getStringExtra("selectCity");

		layoutInflater = LayoutInflater.from(this);
		// The paging buttons and page text live in this inflated footer, so they are looked up
		// through convertView.
		View convertView = layoutInflater.inflate(R.layout.item_poi_result_footer, null);
		previousPageButton = (Button) convertView.findViewById(R.id.btn_previous_page);
		nextPageButton = (Button) convertView.findViewById(R.id.btn_next_page);
		mapButton = (Button) findViewById(R.id.bn_map);
		backButton = (Button) findViewById(R.id.bn_back);
		backButton.setOnClickListener(this);
		previousPageButton.setOnClickListener(this);
		// Replaced below once the current page is known: INVISIBLE on page 1, which keeps the
		// button's space, and VISIBLE otherwise.
		previousPageButton.setVisibility(View.GONE);
		nextPageButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		pageText = (TextView) convertView.findViewById(R.id.tv_current_page);
		// The footer is selectable, so its clicks also reach onItemClick, where the range check
		// drops them.
		resultList.addFooterView(convertView, null, true);
		busLineHeader = (RelativeLayout) layoutInflater.inflate(R.layout.poi_result_bus_line_header, null);
		busLine1Text = (TextView) busLineHeader.findViewById(R.id.tv_busline1);
		busLine2Text = (TextView) busLineHeader.findViewById(R.id.tv_busline2);
		moreBusLineText = (TextView) busLineHeader.findViewById(R.id.tv_more_busline);
		busLine1Text.setOnClickListener(this);
		busLine2Text.setOnClickListener(this);
		moreBusLineText.setOnClickListener(this);
		searchHelper = RouteSearchManager.getInstance(this);
		searchManager = SearchManager.getInstance(this);
		searchSave = searchManager.getSearchResult();
		// Dn is used as the total result count. When the current page reaches the last result, the
		// next-page button is hidden.
		if (searchSave.getDn() <= searchSave.getCurPageNo() * pageSize) {
			nextPageButton.setVisibility(View.GONE);
		}
		// Total pages is Dn / pageSize rounded up. For example, Dn 25 gives 25 / 10 + 1 = 3 and
		// the text "2/3" on page 2, while Dn 30 gives exactly 3.
		if (searchSave.getDn() % pageSize == 0) {
			pageText.setText(searchSave.getCurPageNo() + "/" + searchSave.getDn() / pageSize);
		} else {
			pageText.setText(searchSave.getCurPageNo() + "/" + (searchSave.getDn() / pageSize + 1));
		}
		// The adapter is built over this same reference, so the map button's removals through
		// searchSave show up in the rows.
		poiPoints = searchSave.getPoiPointList();
		if (searchSave.getCurPageNo() == 1) {
			previousPageButton.setVisibility(View.INVISIBLE);
		} else {
			previousPageButton.setVisibility(View.VISIBLE);
		}
		adapter = new PoiPointAdapter(this, poiPoints, mapSettings);
		// The header is added only when the manager has a bus line list, and onItemClick shifts
		// positions on the same null test, so the two checks must stay in step. It is added before
		// setAdapter, which older Android versions require.
		if (searchManager.getPoiList() != null) {
			resultList.addHeaderView(busLineHeader);

			// The header shows even when the list is empty; in that case neither text is set.
			busLineHeader.setVisibility(View.VISIBLE);
			int size = searchManager.getPoiList().size();
			if (size == 1) {
				busLine1Text.setText(searchManager.getPoiList().get(0).getName());
				busLine2Text.setVisibility(View.GONE);
			} else if (size > 1) {
				busLine1Text.setText(searchManager.getPoiList().get(0).getName());
				busLine2Text.setText(searchManager.getPoiList().get(1).getName());
			}
			if (searchManager.getPoiList().size() > 2) {
				moreBusLineText.setVisibility(View.VISIBLE);
			} else {
				moreBusLineText.setVisibility(View.GONE);
			}
		}
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		// These replace whatever listeners another screen set on the shared singletons; unlike the
		// keyword result list, this screen does not set the route listener again on resume.
		searchManager.setSuggestListener(new RecommendPoiPageCallback(this));
		searchHelper.setStateListener(new RecommendPoiBusDetailOpener(this));
		searchManager.setErrorListener(new RecommendPoiErrorCallback(this));

	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			// Removes the adapter's observer before the activity is torn down.
			adapter.unregisterObserver();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The bus line header takes the first list position
		if (searchManager.getPoiList() != null) {
			index = index - 1;
		}
		// Header and footer rows have no point behind them
		if (index < 0 || index > poiPoints.size() - 1) {
			return;
		}
		PoiPoint point = poiPoints.get(index);
		// Types 0 and 1 open the detail screen with the adjusted index, type 2 starts a route
		// lookup by name, type 3 opens the bus line list, and other types do nothing.
		if (point.getType() == 0 || point.getType() == 1) {
			Intent intent = new Intent();
			intent.setClass(ReommendStreetViewToPoiResultActivity.this, PoiDetailActivity.class);
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("selectCity", selectCity);
			intent.putExtra("poiPoint", point);
			intent.putExtra("index", index);
			startActivity(intent);
		} else if (point.getType() == 2) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(ReommendStreetViewToPoiResultActivity.this);
			}
			loadingDialog.show();
			searchHelper.requestRouteByName(selectCity, point.getName());
		} else if (point.getType() == 3) {
			Intent intent = new Intent();
			intent.setClass(ReommendStreetViewToPoiResultActivity.this, BusLineFromPoiResultActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When entered from the map, the back key opens the city detail screen with the
			// keyword and the current defaultCityName instead of the map.
			if (fromMap) {
				Intent intent = new Intent();

				intent.putExtra("keyWord", keyWord);
				intent.putExtra("recommendHotCity", AppState.defaultCityName);
				intent.setClass(ReommendStreetViewToPoiResultActivity.this, TrueVisionCityDetailActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}

		}

		// super.onKeyDown still receives the back key after finish() has been called.
		return super.onKeyDown(keyCode, event);
	}
}
