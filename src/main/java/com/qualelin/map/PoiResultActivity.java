/*
 * Lists the results held in SearchManager's saved search result inside a pull-to-refresh
 * container. It uses a BshSOListView built in code with a PoiPointAdapter over the shared list.
 * Item clicks, load-more and new suggestion data are handled by listener objects constructed with
 * this activity. The paging fields (pageViews, pageSize 9 and viewCount) let onItemClick turn a
 * click into an overall result index.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualelin.map.adapter.PoiPointAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.BshSOListView;
import com.qualelin.map.widget.PullRefreshContainer;

import java.util.ArrayList;
import java.util.List;

public class PoiResultActivity extends ActivityBase implements
		AdapterView.OnItemClickListener {
	private List<PoiPoint> poiPoints;
	private List<View> pageViews = new ArrayList<View>();
	private List<ArrayList<PoiPoint>> pagePoints = new ArrayList<ArrayList<PoiPoint>>();
	private final int pageSize = 9;
	private BshSOListView resultListView;
	// 当前页
	private int viewCount, currentPage = 1;

	SearchManager poiManager;
	PoiPointAdapter resultAdapter;
	SearchSaveEntity searchSave;
	private TileCache mapEngine;
	PullRefreshContainer refreshContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result1);
		mapEngine=((TrueMapApplication) getApplication()).getCache();
		poiManager = SearchManager.getInstance(this);
		searchSave = poiManager.getSearchResult();
		// The adapter wraps the list that the saved search result returns, not a separate list.
		poiPoints = searchSave.getPoiPointList();
		refreshContainer = (PullRefreshContainer) findViewById(R.id.pullRefresh);
		refreshContainer.setState(4);
		refreshContainer.setRatio(0.2f);
		// The list view is created in code, given a white background and handed to the container.
		resultListView = new BshSOListView(this);
		resultAdapter = new PoiPointAdapter(this, poiPoints,mapEngine);
		resultListView.setBackgroundColor(0xffffffff);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new PoiResultItemClickListener(
				this));
		refreshContainer.setListView(resultListView);
		refreshContainer
				.loadMoreListener = new PoiResultLoadMoreListener(this);
		poiManager.setSuggestListener(new PoiResultDataListener(this));
	}

	/**
	 * Finds the page whose ListView fired the click, searching only the first viewCount pages. The
	 * overall index is page times pageSize plus position, so position 3 on the second page gives
	 * 1*9+3 = 12. It then opens the map with status 100 and broadcasts finishAction.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		for (int i = 0; i < viewCount; i++) {
			if (adapterView == (ListView) pageViews.get(i)) {

				Intent intent = new Intent();

				intent.setClass(this, MapViewActivity.class);
				intent.putExtra("where_from", getClass());
				intent.putExtra("status", 100);
				int index = i * pageSize + position;
				intent.putExtra("index", index);
				startActivity(intent);
				sendBroadcast(new Intent(finishAction));
				break;
			}
		}
	}

}
