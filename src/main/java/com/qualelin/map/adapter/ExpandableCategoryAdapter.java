/*
 * Shows point-of-interest categories as an expandable list: each group is a category name with its
 * icon and an arrow, and each child is a subcategory name. All data comes from static arrays in
 * PoiTypeData, indexed by group position, so categoryIcons and subCategoryNames must have an entry
 * for every entry in categoryNames. Group rows are recycled through a holder, while child rows are
 * built anew on each call.
 */
package com.qualelin.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.db.PoiTypeData;

public class ExpandableCategoryAdapter extends BaseExpandableListAdapter {
  private Context context;
  private LayoutInflater inflater;
  
  public ExpandableCategoryAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return PoiTypeData.subCategoryNames[groupPosition][childPosition];
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition,
      boolean isLastChild, View convertView, ViewGroup parent) {
   
    // Each child row is a fresh full-width TextView, 64 pixels high; convertView is ignored.
    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT, 64);

    TextView textView = new TextView(this.context);
    textView.setTextColor(Color.parseColor("#2e3641"));
    // This overload of setTextSize takes the size in scaled pixels.
    textView.setTextSize(15.0F);
    textView.setLayoutParams(layoutParams);
    textView.setGravity(19);
    textView.setPadding(80, 0, 0, 0);

    // Labels are trimmed, so spaces in the data arrays do not shift the text.
    String s = getChild(groupPosition, childPosition).toString().trim();
    textView.setText(s);
    return textView;
  }
  
  @Override
  public int getChildrenCount(int groupPosition) {
    return PoiTypeData.subCategoryNames[groupPosition].length;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return PoiTypeData.categoryNames[groupPosition];
  }

  @Override
  public int getGroupCount() {
    return PoiTypeData.categoryNames.length;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
      View convertView, ViewGroup parent) {
    GridItemHolder holder = null;
    if(convertView == null){
      holder = new GridItemHolder();
      convertView = inflater.inflate(R.layout.item_around, null);
      holder.leftImage = (ImageView) convertView.findViewById(R.id.img_searchnear_icon);
      holder.title = (TextView) convertView.findViewById(R.id.text_searchnear_title);
      holder.rightImage = (ImageView) convertView.findViewById(R.id.img_searchnear_arrow);
      convertView.setTag(holder);
    }else{
      holder = (GridItemHolder) convertView.getTag();
    }
    holder.leftImage.setImageResource(PoiTypeData.categoryIcons[groupPosition]);
    holder.title.setText(PoiTypeData.categoryNames[groupPosition].trim());
    // The arrow flips with isExpanded, pointing down for an open group and right for a closed one.
    holder.rightImage.setImageResource(isExpanded ? R.drawable.expandlist_down : R.drawable.expandlist_right);
    
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are bare positions, so they are not stable across data changes.
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Returning true lets child clicks reach the list's child click listener.
    return true;
  }

}
