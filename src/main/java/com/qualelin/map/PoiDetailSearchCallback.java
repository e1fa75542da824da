/*
 * Handles the two outcomes of a search typed on the point detail screen. onPairFirst dismisses the
 * dialog, stores the typed text in history and opens PoiResultActivity3 with the result's keyword
 * and city. onPairSecond replaces the suggestion list with the service's suggestions in delete
 * mode 1.
 */
package com.qualelin.map;

import android.content.Intent;
import android.database.SQLException;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.location.OnPairListener;

class PoiDetailSearchCallback implements OnPairListener {
	final SearchFromPoiDetailActivity host;

	PoiDetailSearchCallback(SearchFromPoiDetailActivity activity) {
		host = activity;
	}

	@Override
	public void onPairFirst() {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}
		// History records what was typed, while the extra carries the result's keyword, so the two
		// may differ.
		String keyword = host.searchInput.getText().toString();
		// Storage errors are printed and swallowed so navigation still happens.
		try {
			PrefKeys.storage.addHistory(keyword);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(host, PoiResultActivity3.class);
		intent.putExtra("keyWord", host.searchService.getSearchResult().getKeyword());
		intent.putExtra("selectCity", host.searchService.getSearchResult().getCity());
		host.startActivity(intent);
	}

	@Override
	public void onPairSecond() {
		host.replaceAssociates(host.searchService.getSuggestions());
		host.suggestAdapter.setDeleteMode(1);
		host.suggestAdapter.notifyDataSetChanged();
	}
}
