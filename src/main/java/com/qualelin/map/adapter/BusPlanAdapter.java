/*
 * Shows transit route plans as rows with a summary line, a formatted travel time and a distance in
 * kilometres, and puts a ranking badge on the leading rows. It holds the caller's list itself, so
 * edits to that list show after notifyDataSetChanged.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.RouteEntity;

import java.util.List;

public class BusPlanAdapter extends BaseAdapter {

	private List<RouteEntity> routes;
	private Activity activity;
	private LayoutInflater inflater;

	public BusPlanAdapter(Activity activity, List<RouteEntity> routes) {

		this.activity = activity;

		this.routes = routes;

		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// routes must be non-null, because size() is called with no guard.
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteEntity route = routes.get(position);
		if (null == convertView) {

			convertView = this.inflater.inflate(R.layout.item_bus_plan, null);
		}
		ImageView no = (ImageView) convertView.findViewById(R.id.iv_no);
		// Only the first AppState.hotIcons.length rows get a badge, and later rows clear it so a
		// recycled view does not keep an earlier row's badge. With three icons, positions 0 to 2
		// are badged and positions 3 onward are blank.
		if (position > -1 && position < AppState.hotIcons.length) {
			no.setImageResource(AppState.hotIcons[position]);
		} else {
			no.setImageDrawable(null);
		}
		TextView plan = (TextView) convertView.findViewById(R.id.tv_brief);
		plan.setText(route.getLine());
		TextView time = (TextView) convertView.findViewById(R.id.tv_time);
		time.setText(MapUtils.formatMinutes(route.getTime()));
		TextView distance = (TextView) convertView.findViewById(R.id.tv_distance);
		distance.setText(route.getDistance() + "公里");
		return convertView;
	}

}
