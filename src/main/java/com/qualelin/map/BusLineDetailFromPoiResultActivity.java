/*
 * Lists the stops of the route currently held by the shared RouteSearchManager, titled with the
 * line name, for a bus line opened from a POI result list. onCreate takes the route from the
 * manager and the POI context from the intent extras. The back button and the back key reopen
 * PoiResultActivity3 only when the page came from the map. The overview button starts
 * MapViewActivity with the first and last stops and the same context.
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

import java.util.List;

/**
 * 公交线路详情页面
 */
public class BusLineDetailFromPoiResultActivity extends ActivityBase implements
		View.OnClickListener {

	/**
	 * Built in onCreate over routePoints and released in onDestroy.
	 */
	private RouteDetailAdapter routeAdapter;
	private ListView routeListView;
	private Button backButton;
	private Button overviewButton;
	private TileCache appService;

	private RouteSearchManager routeManager;
	private RouteEntity routeEntity;
	/**
	 * Stops of the current route; the overview reads its first and last entries.
	 */
	List<RoutePoint> routePoints;
	PoiPoint poiPoint;
	private boolean fromMap;
	private SearchManager lineManager;
	private TextView titleView;
	/**
	 * From the "index" extra, 0 if absent; forwarded unchanged to the result page and the map.
	 */
	private int poiIndex;
	String selectCity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_back:
			// Returning to PoiResultActivity3 happens only when opened from the map; the finish
			// below runs either way.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", poiIndex);
				intent.setClass(this, PoiResultActivity3.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity", selectCity);
				startActivity(intent);
			}
			finish();
			break;

		case R.id.bn_overview:
			Intent intent = new Intent();
			intent.setClass(this, MapViewActivity.class);
			intent.putExtra("where_from", getClass());
			intent.putExtra("listClass", getClass());
			intent.putExtra("status", 101);
			// Replaced by the later "index" put, so the map gets poiIndex.
			intent.putExtra("index", 0);
			intent.putExtra("mapStatus", 101);
			intent.putExtra("overview", true);
			// An empty stop list makes get(0) throw IndexOutOfBoundsException; one stop gives
			// identical start and end points.
			intent.putExtra("startRoutePoint",
					routePoints.get(0));
			intent.putExtra("destRoutePoint",
					routePoints.get(routePoints.size() - 1));
			intent.putExtra("isBusLine", true);
			intent.putExtra("index", poiIndex);
			intent.putExtra("selectCity", selectCity);
			intent.putExtra("poiPoint", poiPoint);
			startActivity(intent);
			// Broadcasts the inherited finishAction once the map is launched.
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
		// The route to show must already be the manager's current route; nothing in the intent
		// selects it.
		routeEntity = routeManager.getCurrentRoute();
		routePoints = routeEntity.getRoutePointList();

		String line = routeEntity.getLine();
		// Title keeps text before the first "(" only when it sits after position 0; "K12(Ring)"
		// shows "K12", while a name without "(" (index -1) is shown whole.
		int index = line.indexOf("(");
		if (index > 0) {
			line = line.substring(0, index);
		}
		titleView.setText(line);
		routeAdapter = new RouteDetailAdapter(this, routePoints, appService);
		overviewButton = (Button) findViewById(R.id.bn_overview);
		overviewButton.setOnClickListener(this);

		// Forwarded context only; missing extras leave null, false or 0.
		poiPoint = (PoiPoint) getIntent().getSerializableExtra("poiPoint");
		selectCity = getIntent().getStringExtra("selectCity");
		fromMap = getIntent().getBooleanExtra("isFromMap", false);
		poiIndex = getIntent().getIntExtra("index", 0);

		routeListView.setAdapter(routeAdapter);
		routeListView
				.setOnItemClickListener(new BusLineFromPoiResultItemClickListener(
						this));

	}

	@Override
	protected void onDestroy() {
		// Guards against onDestroy running before the adapter was created.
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
			// Outside the map case only the super call runs and the default back handling applies.
			if (fromMap) {
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", poiIndex);
				intent.setClass(this, PoiResultActivity3.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity", selectCity);
				startActivity(intent);
				finish();
			}
		}
		// Reached in both branches, including after finish().
		return super.onKeyDown(keyCode, event);
	}

}
