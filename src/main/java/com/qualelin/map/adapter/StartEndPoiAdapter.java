/*
 * Lists candidate start or end points by name, inflating a row only when no recycled view is
 * supplied.
 */
package com.qualelin.map.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.entity.PoiPoint;

import java.util.List;

public class StartEndPoiAdapter extends BaseAdapter {
  private List<PoiPoint> points;
  private LayoutInflater inflater;
  private Activity activity;
  private PoiSelectListener listener;

  public StartEndPoiAdapter(Activity activity, List<PoiPoint> points) {
    this.activity = activity;
    this.points = points;
    this.inflater = LayoutInflater.from(this.activity);
  }
  
  public void setListener(PoiSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return points.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, boxed as an Integer, not the point; callers that need the point
    // must look it up in their own list.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PoiPoint point = points.get(position);
    // The text view is looked up on every call, since no holder is cached.
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.item_start_end, null);
    TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    tv_name.setText(point.getName());

    return convertView;
  }
}
