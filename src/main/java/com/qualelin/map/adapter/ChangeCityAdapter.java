/*
 * Feeds a list of cities to a list view, showing each city's name in a row built from the item
 * layout and reusing recycled rows through a tagged view holder.
 */
package com.qualelin.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.entity.ChangeCity;

import java.util.List;

/**
 * 城市更换列表组件的适配器类
 *
 */
public class ChangeCityAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  private List<ChangeCity> cities;

  public ChangeCityAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(this.context);
  }

  /**
   * Call this before the list is first drawn, because getCount reads the list without a null
   * check; a later replacement needs notifyDataSetChanged to appear.
   */
  public void setCities(List<ChangeCity> cities) {
    this.cities = cities;
  }

  @Override
  public int getCount() {
    return this.cities.size();
  }

  @Override
  public Object getItem(int position) {
    return this.cities.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ChangeCityViewHolder holder = null;

    // A new row gets its holder stored as the tag; a recycled row reads that tag back, so
    // findViewById is not run again.
    if (convertView == null) {
      holder = new ChangeCityViewHolder();
      convertView = inflater.inflate(R.layout.item_search_change_city, null);
      holder.nameView = ((TextView) convertView.findViewById(R.id.tv_search_change_city));
      convertView.setTag(holder);
    } else {
      holder = (ChangeCityViewHolder) convertView.getTag();
    }

    holder.nameView.setText(this.cities.get(position).getCityName());

    return convertView;
  }
}
