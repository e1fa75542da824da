/*
 * Lists hot cities as points of interest, showing each one's name in a recycled row whose text
 * view is cached in a holder.
 */
package com.qualelin.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.entity.PoiPoint;

import java.util.List;

public class HotCityAdapter  extends BaseAdapter {
  private Context              context;
  private LayoutInflater       inflater;
  private List<PoiPoint> cities;

  public HotCityAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount() {
      // A null list counts as empty, so the view shows no rows instead of reading the list.
      return cities == null ? 0 : cities.size();
  }

  @Override
  public Object getItem(int position) {
      return cities.get(position);
  }

  @Override
  public long getItemId(int position) {
      return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
     HotCityViewHolder holder = null;
     // New rows store the holder as their tag; recycled rows read it back.
     if (convertView == null) {
         holder = new HotCityViewHolder();
         convertView = inflater.inflate(R.layout.item_search_city_hot, null);
         holder.nameView = (TextView) convertView.findViewById(R.id.tv_search_city_hot);
         convertView.setTag(holder);
     } else {
         holder = (HotCityViewHolder) convertView.getTag();
     }

     // Each row shows only the point's name.
     holder.nameView.setText(cities.get(position).getName());

     return convertView;
  }
}
