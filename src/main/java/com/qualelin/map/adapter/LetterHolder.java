/*
 * Caches one CityListAdapter row's letter label and nested grid, plus its owning adapter.
 */
package com.qualelin.map.adapter;

import android.widget.GridView;
import android.widget.TextView;

public class LetterHolder {
	final CityListAdapter owner;    public LetterHolder(CityListAdapter adapter){
		owner=adapter;
	}
TextView letterView;
GridView gridView;
}
