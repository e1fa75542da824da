/*
 * Shows the stops of the route currently held by the shared RouteSearchManager as a list, titled
 * with the line name, for a bus line reached from a POI detail page. onCreate reads the route and
 * the caller's POI context from the launching intent, and the back button, the back key and the
 * overview button pass that context on. Going back reopens PoiDetailActivity only when the page
 * was opened from the map. The overview button hands the first and last stops to MapViewActivity.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.adapter.RouteDetailAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.wxapi.PoiDetailActivity;

import java.util.List;

/**
 * 公交线路详情页面
 */
public class BusLineDetailFromPoiDetailActivity extends ActivityBase implements
		View.OnClickListener {

	/**
	 * Created in onCreate from the current route's points and released in onDestroy.
	 */
	private RouteDetailAdapter routeAdapter;
	private ListView routeListView;
	private Button backButton;
	private Button overviewButton;
	private TileCache appService;

	private RouteSearchManager routeManager;
	private RouteEntity routeEntity;
	/**
	 * The current route's stop list; the overview needs at least one entry, since it reads the
	 * first and last stops.
	 */
	List<RoutePoint> routePoints;
	PoiPoint poiPoint;
	private boolean fromMap;
	private SearchManager lineManager;
	private TextView titleView;
	/**
	 * POI position from the intent's "index" extra, 0 when absent, passed back to the previous
	 * page and to the map.
	 */
	private int poiIndex;
	String selectCity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_back:
			// Only a page opened from the map reopens the POI detail page; otherwise finishing
			// falls back to whatever is below on the stack.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", poiIndex);
				intent.setClass(this, PoiDetailActivity.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity", selectCity);
				startActivity(intent);
			}
			// Runs in both cases, so this page never stays on the stack after back.
			finish();
			break;

		case R.id.bn_overview:
			Intent intent = new Intent();
			intent.setClass(this, MapViewActivity.class);
			intent.putExtra("where_from", getClass());
			intent.putExtra("listClass", getClass());
			intent.putExtra("status", 101);
			// Overwritten below: putExtra with the same key replaces the value, so the map
			// receives poiIndex as "index", not 0.
			intent.putExtra("index", 0);
			intent.putExtra("mapStatus", 101);
			intent.putExtra("overview", true);
			// get(0) throws IndexOutOfBoundsException on an empty stop list; with a single stop,
			// start and destination are the same point.
			intent.putExtra("startRoutePoint",
					routePoints.get(0));
			intent.putExtra("destRoutePoint",
					routePoints.get(routePoints.size() - 1));
			intent.putExtra("isBusLine", true);
			intent.putExtra("index", poiIndex);
			intent.putExtra("selectCity", selectCity);
			intent.putExtra("poiPoint", poiPoint);
			startActivity(intent);
			// Sends a broadcast with the finishAction action inherited from ActivityBase, after
			// the map has been started.
			sendBroadcast(new Intent(finishAction));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line_detail);

		appService = ((TrueMapApplication) getApplication()).getCache();

		backButton = (Button) findViewById(R.id.bn_back);
		backButton.setOnClickListener(this);
		routeListView = (ListView) findViewById(R.id.lv_bus_line_detail);
		titleView = (TextView) findViewById(R.id.tv_title);

		lineManager = SearchManager.getInstance(this);
		routeManager = RouteSearchManager.getInstance(this);
		// The route comes from the shared RouteSearchManager, not from the intent, so it must be
		// set before this page opens.
		routeEntity = routeManager.getCurrentRoute();
		routePoints = routeEntity.getRoutePointList();

		String line = routeEntity.getLine();
		int index = line.indexOf("(");
		if (index > 0) {
			line = line.substring(0, index);
		}
		titleView.setText(line);
		routeAdapter = new RouteDetailAdapter(this, routePoints, appService);
		overviewButton = (Button) findViewById(R.id.bn_overview);
		overviewButton.setOnClickListener(this);

		// These extras are read only to be forwarded; poiPoint and selectCity stay null when the
		// caller omits them.
		poiPoint = (PoiPoint) getIntent().getSerializableExtra("poiPoint");
		selectCity = getIntent().getStringExtra("selectCity");
		fromMap = getIntent().getBooleanExtra("isFromMap", false);
		poiIndex = getIntent().getIntExtra("index", 0);

		routeListView.setAdapter(routeAdapter);
		routeListView
				.setOnItemClickListener(new BusLineFromPoiDetailItemClickListener(
						this));

	}

	@Override
	protected void onDestroy() {
		// Null check covers a destroy before onCreate reached the adapter creation.
		if (routeAdapter != null) {
			routeAdapter.release();
		}
		super.onDestroy();
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When not opened from the map, only the super call runs, giving the default back
			// behaviour.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", poiIndex);
				intent.setClass(this, PoiDetailActivity.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity", selectCity);
				startActivity(intent);
				finish();
			}
		}
		// Still called after finish() in the map branch.
		return super.onKeyDown(keyCode, event);
	}

}
