/*
 * Shows nearby-place categories in an expandable list for a position and city passed in the
 * launching Intent. onCreate reads those extras and wires up the list and its click listeners.
 * onResume attaches this screen's result and error listeners to the SearchManager from getInstance
 * every time the screen comes back to the front.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.qualelin.map.adapter.ExpandableCategoryAdapter;
import com.qualelin.map.location.SearchManager;

/**
 * 周边列表
 *
 */
public class AroundDetailActivity extends ActivityBase {
	private ExpandableCategoryAdapter adapter;
	ExpandableListView listView;
	SearchManager searcher;
	String city;
	private Button backButton;
	ProgressDialog progressDialog;
	double longitude;
	double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.around_detail);
		// 404 is only the fallback used when the caller leaves out this coordinate.
		longitude = getIntent().getDoubleExtra("longitude", 404);
		latitude = getIntent().getDoubleExtra("latitude", 404);
		city = getIntent().getStringExtra("city");
		backButton = (Button) findViewById(R.id.bn_back);
		backButton.setOnClickListener(new AroundDetailBackClickListener(this));
		listView = (ExpandableListView) findViewById(R.id.lv_around);
		adapter = new ExpandableCategoryAdapter(this);
		listView.setAdapter(adapter);
		// A null group indicator removes the default expand arrow; the same 1 px divider drawable
		// separates both groups and children.
		listView.setGroupIndicator(null);
		listView.setDivider(getResources().getDrawable(R.drawable.divider_2));
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider_2));
		listView.setDividerHeight(1);
		listView.setOnGroupClickListener(new ExpandableGroupClickListener(this));
		listView.setOnChildClickListener(new AroundDetailChildClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again on each resume rather than kept from onCreate, so the listeners are set
		// anew whenever the screen returns.
		searcher = SearchManager.getInstance(AroundDetailActivity.this);
		searcher.setSuggestListener(new AroundDetailDataListener(this));
		searcher.setErrorListener(new AroundSearchCallback(this));
	}

}
