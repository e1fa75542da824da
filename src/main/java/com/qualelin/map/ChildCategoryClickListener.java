/*
 * Handles a tap on a subcategory row of an expandable list by showing a progress dialog and
 * running a nearby search for that subcategory's name around the host's stored longitude, latitude
 * and city.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.qualelin.map.db.PoiTypeData;

class ChildCategoryClickListener implements ExpandableListView.OnChildClickListener {
	final SearchActivity host;

	ChildCategoryClickListener(SearchActivity activity) {
		host = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long id) {
		// Group and child positions index the two-dimensional name table directly, so the list's
		// groups and children must follow the same layout.
		String keyword = PoiTypeData.subCategoryNames[groupPosition][childPosition];
		if (host.progressDialog == null) {
			host.progressDialog = new ProgressDialog(host);
		}
		host.progressDialog.show();
		host.searchService.searchNearby(host.longitude, host.latitude, host.city, keyword, 1);
		// Returning false reports the click as not consumed.
		return false;
	}
}
