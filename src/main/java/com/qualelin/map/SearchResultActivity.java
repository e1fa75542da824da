/*
 * Results screen that splits SearchManager's current POI list into pages of nine. Each page is a
 * ListView with its own PoiPointAdapter, shown in a ViewPager under a CirclePageIndicator. Tapping
 * a row turns the page and row back into the point's index in the full list, opens MapViewActivity
 * with that index, and then broadcasts finishAction.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualelin.map.adapter.PoiPointAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private List<View> pageViews = new ArrayList<View>();

    private SearchManager searchService;
    private PoiPointAdapter poiListAdapter;
    private List<PoiPoint> poiList;
    private List<ArrayList<PoiPoint>> pagedPoints = new ArrayList<ArrayList<PoiPoint>>();
    private final int pageSize = 9;
    private int pageCount;
    private TileCache dataStore;

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);

        TrueMapApplication app = (TrueMapApplication) getApplication();
        dataStore = app.getCache();
        initView();
        searchService = SearchManager.getInstance(this);
        poiList = searchService.getSearchResult().getPoiPointList();

        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        int count = poiList.size();
        // Ceiling division: 20 points give 20 % 9 = 2, so 20 / 9 + 1 = 3 pages holding 9, 9 and 2
        // points. An empty list gives 0 pages and an empty pager.
        pageCount = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
        for (int i = 0; i < pageCount; i++) {
            ArrayList<PoiPoint> pagePoints = new ArrayList<PoiPoint>();
            for (int j = 0; j < pageSize; j++) {
                // Filling stops once the global index passes the end of the list, which can only
                // happen on the last page.
                if (i * pageSize + j < count) {
                    PoiPoint attachedPoint = poiList.get(i * pageSize + j);
                    pagePoints.add(attachedPoint);
                } else {
                    break;
                }
            }
            pageViews.add(inflater.inflate(R.layout.search_result_listview, null));
            // poiListAdapter is overwritten on each pass, so afterwards it holds the last page's
            // adapter; every page's list shares this activity as its click listener.
            poiListAdapter = new PoiPointAdapter(this, pagePoints, dataStore);
            ((ListView) pageViews.get(i)).setAdapter(poiListAdapter);
            ((ListView) pageViews.get(i)).setOnItemClickListener(this);
        }
        SearchResultPagerAdapter pagerAdapter = new SearchResultPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new SearchResultPageChangeListener(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Finds the page by comparing parent with each page's ListView, then converts back to the
        // full-list index. For example, position 2 on the second page (i = 1) gives 1 * 9 + 2 =
        // 11.
        for (int i = 0; i < pageCount; i++) {
            ListView pageListView = (ListView) pageViews.get(i);
            if (parent == pageListView) {
                Intent intent = new Intent();
                intent.setClass(this, MapViewActivity.class);
                // The extras carry the launching class, status 100 and the chosen index, which
                // points into the same list SearchManager returned.
                intent.putExtra("where_from", this.getClass());
                intent.putExtra("status", 100);
                intent.putExtra("index", i * pageSize + position);
                startActivity(intent);
                this.sendBroadcast(new Intent(finishAction));
                break;
            }
        }
    }
}
