/*
 * Reports point detail search problems. onCreate shows a no-results toast and onResume a
 * network-error toast. onDestroy clears the suggestions. Every method closes any open progress
 * dialog.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

class PoiDetailStatusListener implements OnLifecycleListener {
	final SearchFromPoiDetailActivity host;

	PoiDetailStatusListener(SearchFromPoiDetailActivity activity) {
		host = activity;
	}

	@Override
	public void onCreate() {
		Toast.makeText(host, "很抱歉，没有任何查询结果", Toast.LENGTH_SHORT).show();
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}

	}

	@Override
	public void onResume() {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}
		Toast.makeText(host, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		if (host.progressDialog != null) {
			host.progressDialog.dismiss();
		}
		// The adapter is notified right after the clear so the list stops showing removed rows.
		host.associateList.clear();
		host.suggestAdapter.notifyDataSetChanged();
	}
}
