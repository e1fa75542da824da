/*
 * Handles the two outcomes of a search from the point detail screen. onPairFirst dismisses the
 * dialog, records the result's keyword in history and opens PoiResultActivity3 with keyword and
 * city. onPairSecond swaps in the service's suggestions and puts the suggestion adapter in delete
 * mode 1.
 */
package com.qualelin.map;

import android.content.Intent;
import android.database.SQLException;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.location.OnPairListener;

class PoiDetailKeywordCallback implements OnPairListener {
	final SearchFromPoiDetailActivity host;

	PoiDetailKeywordCallback(SearchFromPoiDetailActivity owner) {
		host = owner;
	}

	@Override
	public void onPairFirst() {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}
		String keyword = host.searchService.getSearchResult().getKeyword();
		// The keyword comes from the search result, not the input field, and may be null; a null
		// keyword is neither stored nor sent as an extra.
		if (keyword != null) {
			// History write failures are only printed, so the result screen still opens.
			try {
				PrefKeys.storage.addHistory(keyword);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent();
		intent.setClass(host, PoiResultActivity3.class);
		if (keyword != null) {
			intent.putExtra("keyWord", keyword);
		}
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
