/*
 * Lists the stops of the route RouteSearchManager currently holds, reading its point list once in
 * onCreate. Going back, by button or hardware key, reopens PoiResultActivity3 with the incoming
 * poiPoint and index when the screen was opened from the map. The overview button opens
 * MapViewActivity with the route's first and last points, then broadcasts the finish action to
 * ActivityBase screens. The adapter is given the application's TileCache and is released in
 * onDestroy.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qualelin.map.adapter.RouteDetailAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;

import java.util.List;

public class BusLineDetailActivity extends ActivityBase implements View.OnClickListener{
	private ListView listView;
	private RouteDetailAdapter adapter;
	private SearchManager searcher;
	private RouteSearchManager lineManager;
	List<RoutePoint> routePoints;
	private RouteEntity routeEntity;
	private Button backButton;
	private Button overviewButton;
	private TileCache dataHolder;
	private boolean fromMap;
	private int selectedIndex;
	PoiPoint poiPoint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bus_line_detail);
		dataHolder = ((TrueMapApplication)getApplication()).getCache();
		backButton = (Button) findViewById(R.id.bn_back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_bus_line_detail);
		searcher = SearchManager.getInstance(BusLineDetailActivity.this);
		lineManager = RouteSearchManager.getInstance(this);
		// A current route must already be set before this screen starts, since its point list is
		// read straight away.
		routeEntity = lineManager.getCurrentRoute();
		routePoints = routeEntity.getRoutePointList();
		adapter = new RouteDetailAdapter(this,routePoints,dataHolder);
		overviewButton = (Button) findViewById(R.id.bn_overview);
		overviewButton.setOnClickListener(this);
		// These extras are used only by the back path and the overview intent; index falls back to
		// 0 and isFromMap to false.
		poiPoint = (PoiPoint) getIntent().getSerializableExtra("poiPoint");
		fromMap = getIntent().getBooleanExtra("isFromMap", false);
		selectedIndex = getIntent().getIntExtra("index", 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BusLineDetailItemClickListener(this));
	}
	@Override
	protected void onDestroy() {
		if(adapter != null){
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the screen was not opened from the map, the default back handling in super is left
		// to act.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			adapter.release();
			if(fromMap){
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", selectedIndex);
				intent.setClass(this, PoiResultActivity3.class);
				intent.putExtra("isFromMap", fromMap);
				this.startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.bn_back:
			// Unlike the key path, finish runs here whether or not the screen came from the map.
			if(fromMap){
				intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", selectedIndex);
				intent.setClass(BusLineDetailActivity.this, PoiResultActivity3.class);
				intent.putExtra("isFromMap", fromMap);
				this.startActivity(intent);
			}
			finish();
			break;
		case R.id.bn_overview:
			intent = new Intent();
			intent.setClass(this, MapViewActivity.class);
			// The Class object is Serializable, so it can travel as an extra.
			intent.putExtra("where_from", this.getClass());
			intent.putExtra("listClass", this.getClass());
			// "index" is put twice; Intent extras keep one value per key, so the later
			// selectedIndex replaces this 0.
			intent.putExtra("status", 101);
			intent.putExtra("index", 0);
			intent.putExtra("mapStatus", 101);
			intent.putExtra("overview", true);
			// routePoints must not be empty; if it holds a single point, start and destination are
			// the same element.
			intent.putExtra("startRoutePoint",routePoints.get(0));
			intent.putExtra("destRoutePoint", routePoints.get(routePoints.size()-1));
			intent.putExtra("isBusLine", true);
			intent.putExtra("index",selectedIndex);
			intent.putExtra("poiPoint", poiPoint);
			this.startActivity(intent);
			// Sent after the map screen is started, so it closes this screen and any other
			// ActivityBase screen that is registered.
			this.sendBroadcast(new Intent(finishAction));
			break;
		}
	}

}
