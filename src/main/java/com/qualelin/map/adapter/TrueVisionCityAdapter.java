/*
 * Shows a list of cities by name, recycling rows through a holder that keeps the name text view as
 * the row's tag.
 */
package com.qualelin.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.entity.TrueVisionCityEntity;

import java.util.List;

/**
 * 城市列表组件的适配器类
 *
 */
public class TrueVisionCityAdapter extends BaseAdapter {
    private Context              context;
    private LayoutInflater       inflater;
    private List<TrueVisionCityEntity> cities;

    public TrueVisionCityAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Call this before the list is first shown, because getCount reads the list without a null
     * check; a later replacement needs notifyDataSetChanged to appear.
     */
    public void setCities(List<TrueVisionCityEntity> cities) {
        this.cities = cities;
    }
    @Override
    public int getCount() {
        return cities.size();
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
       CityViewHolder holder = null;
       // New rows get a holder stored as their tag; recycled rows reuse it, so findViewById runs
       // once per row view.
       if(convertView == null){
           holder = new CityViewHolder();
           convertView = inflater.inflate(R.layout.item_search_city, null);
           holder.nameView = (TextView) convertView.findViewById(R.id.tv_search_city);
           convertView.setTag(holder);
       }else{
           holder = (CityViewHolder) convertView.getTag();
       }
       
       // Each row shows only the city's name.
       holder.nameView.setText(cities.get(position).getCityName());
       
        return convertView;
    }
}
