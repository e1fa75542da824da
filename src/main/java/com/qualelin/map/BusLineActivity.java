/*
 * Lists bus route names from getRouteNames of the SearchManager given by getInstance. A tap on an
 * item goes to BusLineItemClickListener, and a state listener is set on the RouteSearchManager
 * instance so that this screen receives its state changes.
 */
package com.qualelin.map;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.qualelin.map.adapter.BusLineAdapter;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;

import java.util.List;

public class BusLineActivity extends ActivityBase {

	private ListView listView;
	private BusLineAdapter adapter;
	private SearchManager searcher;
	RouteSearchManager lineManager;
	List<String> lines;
	private Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bus_line);
		backButton = (Button) findViewById(R.id.bn_back);
		backButton.setOnClickListener(new BusLineCloseClickListener(this));
		listView = (ListView) findViewById(R.id.lv_bus_line);
		searcher = SearchManager.getInstance(BusLineActivity.this);
		lineManager = RouteSearchManager.getInstance(this);
		// Read once in onCreate; the adapter shows this list as it was at that moment.
		lines = searcher.getRouteNames();
		adapter = new BusLineAdapter(this,lines);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BusLineItemClickListener(this));
		lineManager.setStateListener(new BusLineCallback2(this));
	}


}
