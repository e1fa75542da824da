/*
 * Starts a keyword search for the tapped suggestion's name in the city shown on the city button. A
 * progress dialog is created on the first tap and reused after that.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.json.entity.AssociateData;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity host;

	SuggestItemClickListener(SearchActivity activity) {
		host = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		if (host.progressDialog == null) {
			host.progressDialog = new ProgressDialog(host);
		}
		host.progressDialog.show();
		// Each list item is cast to AssociateData, so the associate list must hold only that type.
		host.searchService.searchKeyword(host.cityButton.getText().toString(),
				((AssociateData) host.associateList.get(position)).getName(), 1);
	}
}
