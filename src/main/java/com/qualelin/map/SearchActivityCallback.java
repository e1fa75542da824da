/*
 * Handles the two outcomes of a keyword search on the search screen. onPairFirst dismisses any
 * progress dialog, saves the typed input to history and opens SearchResultActivity for a result
 * with request code 0. onPairSecond loads the service's suggestions into the list.
 */
package com.qualelin.map;

import android.content.Intent;
import android.database.SQLException;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.location.OnPairListener;

class SearchActivityCallback implements OnPairListener {
	final SearchActivity host;

	SearchActivityCallback(SearchActivity activity) {
		host = activity;
	}

	@Override
	public void onPairFirst() {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}
		String keyword = host.searchInput.getText().toString();
		// A storage failure is only printed, and the results screen still opens.
		try {
			PrefKeys.storage.addHistory(keyword);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		Intent i = new Intent();
		i.setClass(host, SearchResultActivity.class);
		host.startActivityForResult(i, 0);
	}

	@Override
	public void onPairSecond() {
		host.replaceAssociates(host.searchService.getSuggestions());
		host.suggestAdapter.notifyDataSetChanged();
	}
}
