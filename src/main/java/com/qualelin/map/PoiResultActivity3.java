/*
 * Shows one page of point-of-interest results held by the shared SearchManager, with an optional
 * header of bus line names above the rows and a footer holding previous and next page buttons and
 * a page counter. onCreate reads the result entity and the bus line list from the manager. It
 * sizes the paging controls from the total count Dn and the current page, then hands the point
 * list to the adapter. Page buttons request the neighbouring page by keyword or nearby search, and
 * row or header clicks either open another screen or start a route lookup by name on
 * RouteSearchManager. No reply is handled in this class: onCreate registers listener objects built
 * around this activity on both managers, and onResume registers the route listener again.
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

public class PoiResultActivity3 extends ActivityBase implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	ListView resultList;
	SearchManager searchManager;
	SearchSaveEntity searchSave;
	List<PoiPoint> poiPoints;
	PoiPointAdapter adapter;
	private TileCache mapSettings;
	private RouteSearchManager searchHelper;
	String selectCity;
	LoadingDialog loadingDialog;
	Button previousPageButton;
	Button nextPageButton;
	private Button mapButton;
	TextView pageText;
	/**
	 * Results per page, used only to derive the page count and the last page from Dn; the search
	 * calls take just a page number, so this value has to match the page size the searches return.
	 */
	private final int pageSize = 10;
	private String keyWord;
	private LayoutInflater layoutInflater;
	RelativeLayout busLineHeader;
	TextView busLine1Text;
	TextView busLine2Text;
	TextView moreBusLineText;
	/**
	 * Read from the isFromMap extra; when true, leaving by the back button or the back key first
	 * reopens MapViewActivity with status 107.
	 */
	private boolean fromMap;
	private Button backButton;
	int selectedIndex;

	@Override
	public void onClick(View v) {
		// Page numbers start at 1. Type 1 pages through keyword searches and type 2 through nearby
		// searches, and any other search type is ignored by both page buttons.
		if (v.equals(previousPageButton)) {
			if (searchSave.getSearchType() == 1) {
				if (searchSave.getCurPageNo() > 1) {
					// The dialog is created on first use and reused by every later request from
					// this screen.
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
					}
					loadingDialog.show();
					// Going back to page 1 uses searchRouteAndKeyword instead of searchKeyword:
					// from page 2 the target is 2 - 1 = 1 and takes this branch, while from page 3
					// the target is 2 and goes through searchKeyword.
					if (searchSave.getCurPageNo() - 1 == 1) {
						searchManager.searchRouteAndKeyword(
								searchSave.getCity(), searchSave.getKeyword(),
								searchSave.getCurPageNo() - 1);
					} else {
						searchManager.searchKeyword(searchSave.getCity(),
								searchSave.getKeyword(),
								searchSave.getCurPageNo() - 1);
					}
				}

			} else if (searchSave.getSearchType() == 2) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				// Unlike the keyword branch, the dialog is created before the page check, so on
				// page 1 it is built but not shown.
				if (searchSave.getCurPageNo() > 1) {
					loadingDialog.show();
					searchManager.searchNearby(searchSave.getLongitude(),
							searchSave.getLatitude(), searchSave.getCity(),
							searchSave.getSurroundType(),
							searchSave.getCurPageNo() - 1);
				}
			}
		} else if (v.equals(nextPageButton)) {
			// No upper bound is checked here; onCreate hides this button when the current page is
			// the last one.
			if (searchSave.getSearchType() == 1) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				searchManager.searchKeyword(searchSave.getCity(),
						searchSave.getKeyword(), searchSave.getCurPageNo() + 1);
			} else if (searchSave.getSearchType() == 2) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				searchManager.searchNearby(searchSave.getLongitude(),
						searchSave.getLatitude(), searchSave.getCity(),
						searchSave.getSurroundType(),
						searchSave.getCurPageNo() + 1);
			}
		} else if (v == mapButton) {

			// Opens the map on the whole list: status 100, mapStatus 101, index 0, and this class
			// passed as both where_from and listClass.
			Intent intent = new Intent();

			intent.setClass(PoiResultActivity3.this, MapViewActivity.class);
			intent.putExtra("where_from", PoiResultActivity3.this.getClass());
			intent.putExtra("listClass", PoiResultActivity3.this.getClass());
			intent.putExtra("status", 100);
			intent.putExtra("index", 0);
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("selectCity", selectCity);
			intent.putExtra("mapStatus", 101);
			// AppState.defaultCityName is a shared static, so the chosen city stays set after this
			// screen finishes.
			AppState.defaultCityName = selectCity;
			// Drop up to three leading bus line entries (type > 1) before showing the map
			List<PoiPoint> poiPointCutList = new ArrayList<PoiPoint>();
			// Each pass re-reads the head, so once the head has type 0 or 1 the remaining passes
			// remove nothing. The head is read from poiPoints but removed through
			// searchSave.getPoiPointList(), so the loop relies on both naming the same list. The
			// trim stops at one entry, and an empty list sends no point.
			for (int i = 0; i < 3 && poiPoints.size() > 1; i++) {
				PoiPoint currentPoint = poiPoints.get(0);
				if (currentPoint.getType() > 1) {
					poiPointCutList.add(currentPoint);
					searchSave.getPoiPointList().remove(0);
				}
			}
			if (!poiPoints.isEmpty())
				intent.putExtra("poiPoint", poiPoints.get(0));
			// The trim below can shorten the list the adapter is bound to, so the adapter is told
			// before the activity leaves.
			adapter.notifyDataSetChanged();
			startActivity(intent);
			sendBroadcast(new Intent(finishAction));
		} else if (v == backButton) {
			// The map is reopened with the same keyword and city only when this list was entered
			// from the map; finish runs in both cases.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				intent.putExtra("status", 107);
				intent.setClass(PoiResultActivity3.this, MapViewActivity.class);
				startActivity(intent);
			}
			finish();
		} else if (v == busLine1Text) {
			// The header texts show entries 0 and 1 of searchManager.getPoiList(). Each click
			// reads the list again, so it does nothing when the list is null or too short.
			if (searchManager.getPoiList() != null && !searchManager.getPoiList().isEmpty()) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				PoiPoint selectedPoint = searchManager.getPoiList().get(0);
				// Starts a route lookup by the line's name in the selected city; nothing in this
				// class dismisses the loading dialog shown above.
				searchHelper.requestRouteByName(selectCity,
						selectedPoint.getName());

			}

		} else if (v == busLine2Text) {
			if (searchManager.getPoiList() != null && searchManager.getPoiList().size() > 1) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				PoiPoint selectedPoint = searchManager.getPoiList().get(1);
				searchHelper.requestRouteByName(selectCity,
						selectedPoint.getName());
			}

		} else if (v == moreBusLineText) {
			// Only the city is passed on. onCreate shows this text only when there are more than
			// two bus lines.
			Intent intent = new Intent();
			intent.putExtra("selectCity", selectCity);
			intent.setClass(PoiResultActivity3.this,
					BusLineFromPoiResultActivity.class);
			startActivity(intent);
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
		View convertView = layoutInflater.inflate(
				R.layout.item_poi_result_footer, null);
		// The paging buttons and page text live in the footer view inflated here, not in the
		// activity layout, so they are looked up through convertView.
		previousPageButton = (Button) convertView
				.findViewById(R.id.btn_previous_page);
		nextPageButton = (Button) convertView.findViewById(R.id.btn_next_page);
		mapButton = (Button) findViewById(R.id.bn_map);
		backButton = (Button) findViewById(R.id.bn_back);
		backButton.setOnClickListener(this);
		previousPageButton.setOnClickListener(this);
		// This GONE is replaced once the current page is known: INVISIBLE on page 1, which keeps
		// the button's space in the footer, and VISIBLE otherwise.
		previousPageButton.setVisibility(View.GONE);
		nextPageButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		pageText = (TextView) convertView.findViewById(R.id.tv_current_page);
		// The footer is added as selectable, so its clicks also reach onItemClick, where the range
		// check drops them.
		resultList.addFooterView(convertView, null, true);
		busLineHeader = (RelativeLayout) layoutInflater.inflate(
				R.layout.poi_result_bus_line_header, null);
		busLine1Text = (TextView) busLineHeader.findViewById(R.id.tv_busline1);
		busLine2Text = (TextView) busLineHeader.findViewById(R.id.tv_busline2);
		moreBusLineText = (TextView) busLineHeader
				.findViewById(R.id.tv_more_busline);
		busLine1Text.setOnClickListener(this);
		busLine2Text.setOnClickListener(this);
		moreBusLineText.setOnClickListener(this);
		searchHelper = RouteSearchManager.getInstance(this);
		searchManager = SearchManager.getInstance(this);
		searchSave = searchManager.getSearchResult();
		// Dn is used as the total result count. On the last page (no results beyond the current
		// page), the next-page button is hidden.
		if (searchSave.getCurPageNo() * pageSize >= searchSave.getDn()) {
			nextPageButton.setVisibility(View.GONE);
		}
		// Total pages is Dn / pageSize rounded up. For example, Dn 25 gives 25 / 10 + 1 = 3, so
		// page 2 shows "2/3", while Dn 30 gives exactly 3.
		if (searchSave.getDn() % pageSize == 0) {
			pageText.setText(searchSave.getCurPageNo() + "/"
					+ searchSave.getDn() / pageSize);
		} else {
			pageText.setText(searchSave.getCurPageNo() + "/"
					+ (searchSave.getDn() / pageSize + 1));
		}
		// The adapter is built over this same reference, so removals made through searchSave's
		// list show up in the rows.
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
			int size = searchManager.getPoiList().size();
			// With one line the second text is hidden. With an empty list neither text is set, yet
			// the header still shows.
			if (size == 1) {
				busLine1Text.setText(searchManager.getPoiList().get(0).getName());
				busLine2Text.setVisibility(View.GONE);
			} else if (size > 1) {
				busLine1Text.setText(searchManager.getPoiList().get(0).getName());
				busLine2Text.setText(searchManager.getPoiList().get(1).getName());
			}
			busLineHeader.setVisibility(View.VISIBLE);
			if (searchManager.getPoiList().size() > 2) {
				moreBusLineText.setVisibility(View.VISIBLE);
			} else {
				moreBusLineText.setVisibility(View.GONE);
			}
		}
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		// These replace whatever listeners another screen set on the shared singletons.
		searchManager.setSuggestListener(new PoiResult3DataListener(this));
		searchHelper.setStateListener(new PoiResult3NavListener(this));
		searchManager.setErrorListener(new RecommendErrorListener(this));

	}

	/**
	 * The POI detail opened from a row sets its own state listener on the shared manager, so this
	 * screen sets its own again when it comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		searchHelper.setStateListener(new PoiResult3NavListener(this));
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.unregisterObserver();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// The bus line header takes the first list position
		if (searchManager.getPoiList() != null) {
			index = index - 1;
		}
		// For example, with a header and three points, positions 1 to 3 become indexes 0 to 2,
		// while the header becomes -1 and the footer (position 4) becomes 3; both fall outside the
		// range and are ignored.
		if (index >= 0 && index <= poiPoints.size() - 1) {
			PoiPoint point = poiPoints.get(index);
			// Types 0 and 1 open the detail screen with the adjusted index, type 2 starts a route
			// lookup by name, type 3 opens the bus line list, and other types do nothing.
			if (point.getType() == 0 || point.getType() == 1) {
				Intent intent = new Intent();
				intent.setClass(PoiResultActivity3.this, PoiDetailActivity.class);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				intent.putExtra("poiPoint", point);
				intent.putExtra("index", index);
				startActivity(intent);
			} else if (point.getType() == 2) {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(PoiResultActivity3.this);
				}
				loadingDialog.show();
				searchHelper.requestRouteByName(selectCity, point.getName());
			} else if (point.getType() == 3) {
				Intent intent = new Intent();
				intent.setClass(PoiResultActivity3.this,
						BusLineFromPoiResultActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same path as the back button. super.onKeyDown still receives
		// the event after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				intent.putExtra("status", 107);
				intent.setClass(PoiResultActivity3.this, MapViewActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
