package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

/**
 * 查询公交线路列表点击事件
 * 
 */
class BusLineItemClickListener implements AdapterView.OnItemClickListener {
	/** BusLineActivity */
	final BusLineActivity activity;

	/**
	 * 构造
	 * 
	 * @param activity
	 */
	BusLineItemClickListener(BusLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The city is always this fixed literal, not the user's choice. The position indexes
		// activity.lines directly.
		activity.lineManager.searchLine("北京市", (String) activity.lines.get(position));
	}
} // end class BusLineItemClickListener
