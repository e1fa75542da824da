/*
 * Lists bus line names from the shared SearchManager for the street-view recommendation flow. The
 * back button, row clicks and route completion are handled by listener classes built with this
 * activity. The back key returns to ReommendStreetViewToPoiResultActivity only when the page was
 * opened from the map.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.qualelin.map.adapter.BusLineAdapter;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.LoadingDialog;

import java.util.List;

/**
 * 公交线路列表
 */
public class BusLineFromStreetViewActivity extends ActivityBase {

	/**
	 * Shared route manager; onCreate gives it this page's state listener.
	 */
	RouteSearchManager routeManager;
	LoadingDialog loadingDialog;
	private ListView lineListView;
	private Button backButton;
	private SearchManager lineManager;
	private BusLineAdapter lineAdapter;
	/**
	 * Names from getRouteNames(), read once in onCreate and given to the adapter.
	 */
	List<String> lines;
	/**
	 * From the "isFromMap" extra, false when missing; decides whether back reopens the street-view
	 * result page.
	 */
	boolean fromMap;
	String selectCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line);

		backButton = (Button) findViewById(R.id.bn_back);
		backButton
				.setOnClickListener(new BusLineFromStreetViewClickListener(this));
		lineListView = (ListView) findViewById(R.id.lv_bus_line);

		lineManager = SearchManager.getInstance(this);
		routeManager = RouteSearchManager.getInstance(this);

		selectCity = getIntent().getStringExtra("selectCity");
		fromMap = getIntent().getBooleanExtra("isFromMap", false);

		// Taken when the page is created; later changes to the manager are not picked up here.
		lines = lineManager.getRouteNames();
		lineAdapter = new BusLineAdapter(this, lines);
		lineListView.setAdapter(lineAdapter);

		lineListView.setOnItemClickListener(new BusLineFromStreetViewItemListener(
				this));
		// Sets this page's listener on the shared manager for route search state changes.
		routeManager
				.setStateListener(new BusLineFromStreetViewRouteDoneListener(this));
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Without the map flag the super call alone handles back.
			if (fromMap) {
				Intent intent = new Intent();
				intent.setClass(this, ReommendStreetViewToPoiResultActivity.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity", selectCity);
				startActivity(intent);
				finish();
			}
		}
		// Runs after finish() as well when the map branch was taken.
		return super.onKeyDown(keyCode, event);
	}


}
