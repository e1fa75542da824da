/*
 * Shows the same saved search results as PoiResultActivity, but on a PullRefreshListView from the
 * search_result2 layout. Refresh, item-click and suggestion listeners are each constructed with
 * this activity.
 */
package com.qualelin.map;

import android.os.Bundle;
import android.view.View;

import com.qualelin.map.adapter.PoiPointAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PoiResultActivity2 extends ActivityBase {
	private List<PoiPoint> poiPoints;
	private List<View> pageViews = new ArrayList<View>();
	private List<ArrayList<PoiPoint>> pagePoints = new ArrayList<ArrayList<PoiPoint>>();
	private final int pageSize = 9;
	// 当前页
	private int currentPage = 1;

	SearchManager poiManager;
	PoiPointAdapter resultAdapter;
	SearchSaveEntity searchSave;
	PullRefreshListView refreshListView;
	private TileCache mapEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result2);
		mapEngine=((TrueMapApplication) getApplication()).getCache();
		poiManager = SearchManager.getInstance(this);
		searchSave = poiManager.getSearchResult();
		poiPoints = searchSave.getPoiPointList();
		refreshListView = (PullRefreshListView) findViewById(R.id.pullRefresh);
		resultAdapter = new PoiPointAdapter(this, poiPoints,mapEngine);
		refreshListView.setAdapter(resultAdapter);
		refreshListView
				.setOnRefreshListener(new PoiResult2LoadMoreListener(this));
		refreshListView.setOnItemClickListener(new PoiResult2ItemClickListener(
				this));

		poiManager.setSuggestListener(new PoiResult2DataListener(this));
	}

	@Override
	protected void onDestroy() {
		// The suggestion listener is cleared and the adapter observer is removed before
		// super.onDestroy. This stops the shared SearchManager from calling into a destroyed
		// activity.
		poiManager.setSuggestListener(null);
		resultAdapter.unregisterObserver();
		super.onDestroy();
	}
}
