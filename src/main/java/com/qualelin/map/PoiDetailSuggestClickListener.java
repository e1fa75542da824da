/*
 * Searches for a tapped suggestion on the point detail screen. It shows a loading dialog that is
 * created on first use and reused, puts the suggestion's name in the search field, and runs a
 * route-and-keyword search for that name in the city shown in the city view.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.widget.LoadingDialog;

class PoiDetailSuggestClickListener implements AdapterView.OnItemClickListener {
	final SearchFromPoiDetailActivity host;

	PoiDetailSuggestClickListener(SearchFromPoiDetailActivity activity) {
		host = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		host.unused = true;
		if (host.progressDialog == null) {
			host.progressDialog = new LoadingDialog(host);
		}
		host.progressDialog.show();
		// The name is set before the search starts, so a completion handler that reads the field
		// gets this name.
		host.searchInput.setText(host.associateList.get(position).getName());
		host.searchService.searchRouteAndKeyword(host.cityView.getText().toString(),
					host.associateList.get(position).getName(), 1);
	}
}
