/*
 * Lists the stops of RouteSearchManager's current route under a title made from the route's line
 * name. Going back, by key or button, reopens BusLineFromPoiResultActivity with poiPoint, index
 * and selectCity when the screen came from the map, and otherwise only finishes. The overview
 * button opens MapViewActivity with the first and last route points plus those extras, then
 * broadcasts the finish action that closes ActivityBase screens.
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
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;

import java.util.List;

public class BusLineDetailFromBusLineActivity extends ActivityBase implements View.OnClickListener{
	private ListView listView;
	private RouteDetailAdapter adapter;
	private RouteSearchManager lineManager;
	List<RoutePoint> routePoints;
	private RouteEntity routeEntity;
	private Button backButton;
	private TextView titleView;
	private Button overviewButton;
	private TileCache dataHolder;
	private boolean fromMap;
	private int selectedIndex;
	PoiPoint poiPoint;
	String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bus_line_detail);
		dataHolder = ((TrueMapApplication)getApplication()).getCache();
		backButton = (Button) findViewById(R.id.bn_back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_bus_line_detail);
		titleView = (TextView) findViewById(R.id.tv_title);
		lineManager = RouteSearchManager.getInstance(this);
		// A current route must already be set; its point list and line name are both read straight
		// away.
		routeEntity = lineManager.getCurrentRoute();
		routePoints = routeEntity.getRoutePointList();
		String line = routeEntity.getLine();
		int tag = line.indexOf("(");
		if(tag > 0){
			line = line.substring(0, tag);
		}
		titleView.setText(line);
		adapter = new RouteDetailAdapter(this,routePoints,dataHolder);
		overviewButton = (Button) findViewById(R.id.bn_overview);
		overviewButton.setOnClickListener(this);
		poiPoint = (PoiPoint) getIntent().getSerializableExtra("poiPoint");
		// The city arrives as "selectCity" and is passed on unchanged in each outgoing intent.
		city = getIntent().getStringExtra("selectCity");
		fromMap = getIntent().getBooleanExtra("isFromMap", false);
		selectedIndex = getIntent().getIntExtra("index", 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BusLineFromBusLineItemClickListener(this));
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
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Going back from the map reopens the result list with the same point, index and city.
			if(fromMap){
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", selectedIndex);
				intent.setClass(BusLineDetailFromBusLineActivity.this, BusLineFromPoiResultActivity.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity",city);
				this.startActivity(intent);
				finish();
			}else{
				// Clears only this activity's field; the object that getInstance returns is
				// unaffected.
				lineManager=null;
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
			if(fromMap){
				intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", selectedIndex);
				intent.setClass(BusLineDetailFromBusLineActivity.this, BusLineFromPoiResultActivity.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity",city);
				this.startActivity(intent);
				finish();
			}
			finish();
			break;
		case R.id.bn_overview:
			intent = new Intent();
			intent.setClass(this, MapViewActivity.class);
			intent.putExtra("where_from", this.getClass());
			intent.putExtra("listClass", this.getClass());
			intent.putExtra("status", 101);
			// Overwritten by the later "index" put, since an Intent keeps one value per key.
			intent.putExtra("index", 0);
			intent.putExtra("mapStatus", 101);
			intent.putExtra("overview", true);
			// The route must have at least one point, since the first and last elements are read
			// directly.
			intent.putExtra("startRoutePoint",routePoints.get(0));
			intent.putExtra("destRoutePoint", routePoints.get(routePoints.size()-1));
			intent.putExtra("isBusLine", true);
			intent.putExtra("index",selectedIndex);
			intent.putExtra("poiPoint", poiPoint);
			intent.putExtra("selectCity",city);
			this.startActivity(intent);
			// Closes this screen and any other registered ActivityBase screen once the map has
			// been started.
			this.sendBroadcast(new Intent(finishAction));
			break;
		}
	}

}
