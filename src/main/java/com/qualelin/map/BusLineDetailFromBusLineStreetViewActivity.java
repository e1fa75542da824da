/*
 * Lists the stops of RouteSearchManager's current route, titled with the line name cut at its
 * first "(". When the screen came from the map, going back by key or button reopens
 * BusLineFromStreetViewActivity with the incoming poiPoint, index and selectCity; otherwise the
 * screen just closes. The overview button starts MapViewActivity with the route's endpoints and
 * the same extras, then broadcasts the finish action that every ActivityBase screen listens for.
 * The adapter shares the application's TileCache and is released when the activity is destroyed.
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
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;

import java.util.List;

public class BusLineDetailFromBusLineStreetViewActivity extends ActivityBase implements View.OnClickListener{
	private ListView listView;
	private RouteDetailAdapter adapter;
	private SearchManager searcher;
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
		searcher = SearchManager.getInstance(BusLineDetailFromBusLineStreetViewActivity.this);
		lineManager = RouteSearchManager.getInstance(this);
		// The route must be set before this screen is launched, because its points and line name
		// are read here at once.
		routeEntity = lineManager.getCurrentRoute();
		routePoints = routeEntity.getRoutePointList();
		String line = routeEntity.getLine();
		// indexOf returns -1 without a parenthesis and 0 when the name starts with one; both leave
		// the title uncut. For "Bus 12(Loop)" the index is 6 and the title becomes "Bus 12".
		int tag = line.indexOf("(");
		if(tag > 0){
			line = line.substring(0, tag);
		}
		titleView.setText(line);
		adapter = new RouteDetailAdapter(this,routePoints,dataHolder);
		overviewButton = (Button) findViewById(R.id.bn_overview);
		overviewButton.setOnClickListener(this);
		poiPoint = (PoiPoint) getIntent().getSerializableExtra("poiPoint");
		// Kept only so it can be handed back to the previous screen or on to the map view.
		city = getIntent().getStringExtra("selectCity");
		fromMap = getIntent().getBooleanExtra("isFromMap", false);
		// Defaults to 0 if the launcher did not supply a position.
		selectedIndex = getIntent().getIntExtra("index", 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BusLineFromBusLineStreetViewItemClickListener(this));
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
			// The key path finishes in both branches, after starting the street-view list when the
			// screen came from the map.
			if(fromMap){
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", selectedIndex);
				intent.setClass(BusLineDetailFromBusLineStreetViewActivity.this, BusLineFromStreetViewActivity.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity",city);
				this.startActivity(intent);
				finish();
			}else{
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
			// Without the map flag, the button just closes this screen.
			if(fromMap){
				intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("index", selectedIndex);
				intent.setClass(BusLineDetailFromBusLineStreetViewActivity.this, BusLineFromStreetViewActivity.class);
				intent.putExtra("isFromMap", fromMap);
				intent.putExtra("selectCity",city);
				this.startActivity(intent);
			}
			finish();
			break;
		case R.id.bn_overview:
			intent = new Intent();
			intent.setClass(this, MapViewActivity.class);
			intent.putExtra("where_from", this.getClass());
			// A Class is Serializable, so this screen's own type can be passed along as an extra.
			intent.putExtra("listClass", this.getClass());
			intent.putExtra("status", 101);
			// Replaced by the later "index" put with selectedIndex, since each extra key holds one
			// value.
			intent.putExtra("index", 0);
			intent.putExtra("mapStatus", 101);
			intent.putExtra("overview", true);
			intent.putExtra("startRoutePoint",routePoints.get(0));
			// size()-1 needs a non-empty list; a single-stop route sends the same point as both
			// start and destination.
			intent.putExtra("destRoutePoint", routePoints.get(routePoints.size()-1));
			intent.putExtra("isBusLine", true);
			intent.putExtra("index",selectedIndex);
			intent.putExtra("poiPoint", poiPoint);
			intent.putExtra("selectCity",city);
			this.startActivity(intent);
			// Broadcast after the map activity starts, so this screen and the other registered
			// ActivityBase screens close.
			this.sendBroadcast(new Intent(finishAction));
			break;
		}
	}

}
