package com.qualelin.map.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Bus line names, one a row. The adapter keeps the list it is given, so callers refill that list
 * in place and call notifyDataSetChanged.
 */
public class BusLineAdapter extends ArrayAdapter<String> {

	public BusLineAdapter(Context context, List<String> lines) {
		super(context, android.R.layout.simple_list_item_1, lines);
	}
}
