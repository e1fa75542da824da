/*
 * Turns a tap on a child row of the expandable category list into a nearby search. The group and
 * child positions pick a category name from PoiTypeData.subCategoryNames. A progress dialog is
 * shown, and the searcher is asked for that category around the activity's longitude and latitude
 * in its city.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.qualelin.map.db.PoiTypeData;

class AroundDetailChildClickListener implements ExpandableListView.OnChildClickListener {

	final AroundDetailActivity activity;

	AroundDetailChildClickListener(AroundDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String poiName = PoiTypeData.subCategoryNames[groupPosition][childPosition];

		// The dialog is created once, on the first tap, and reused on later taps.
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
		}
		activity.progressDialog.show();

		activity.searcher.searchNearby(
				activity.longitude, activity.latitude,
				activity.city, poiName, 1);
		// Returning false reports the click as not consumed.
		return false;
	}
}
