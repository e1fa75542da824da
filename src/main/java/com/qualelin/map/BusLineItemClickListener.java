package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.AppState;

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
		// The line is looked up in the current city. The position indexes activity.lines directly.
		activity.lineManager.requestRouteByName(AppState.defaultCityName, activity.lines.get(position));
	}
} // end class BusLineItemClickListener
