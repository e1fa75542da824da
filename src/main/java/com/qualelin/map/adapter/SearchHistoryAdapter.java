/*
 * Shows search history entries by name, each with a button whose click passes that entry's name to
 * the HistoryClickCallback. A delete mode of 1 hides the buttons; any other value shows them.
 */
package com.qualelin.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualelin.map.R;
import com.qualelin.map.json.entity.AssociateData;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private Context context;
  List<AssociateData> histories;
  /**
   * The value 1 hides the row buttons; the default 0 and any other value show them. A change needs
   * notifyDataSetChanged to reach visible rows.
   */
  private int deleteMode;
  /**
   * Must be set before any row button is clicked, since the click handler calls it without a null
   * check.
   */
  HistoryClickCallback listener;

  public SearchHistoryAdapter(Context context, List<AssociateData> histories) {
    this.context = context;
    this.histories = histories;
  }

  public void setDeleteMode(int deleteMode) {
    this.deleteMode = deleteMode;
  }
  
  public void setListener(HistoryClickCallback listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return histories.size();
  }

  @Override
  public Object getItem(int position) {
    return histories.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SearchHistoryViewHolder holder = null;
    if (convertView == null) {
      holder = new SearchHistoryViewHolder();
      inflater = LayoutInflater.from(context);
      // Passing parent with attach set to false gives the row the parent's layout parameters
      // without adding it to the parent.
      convertView = inflater.inflate(R.layout.item_search_history, parent, false);
      holder.contentView = (TextView) convertView.findViewById(R.id.item_search_history_content);
      holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ib_del);
      convertView.setTag(holder);
    } else {
      holder = (SearchHistoryViewHolder) convertView.getTag();
    }
    holder.contentView.setText(histories.get(position).getName());
    // A new listener is bound on every call, so a recycled row's button reports its current
    // position.
    holder.deleteButton.setOnClickListener(new SearchHistoryDeleteListener(this, position));
    
    if(deleteMode == 1) { 
      holder.deleteButton.setVisibility(View.INVISIBLE);
    } else {
      holder.deleteButton.setVisibility(View.VISIBLE);
    } 
    
    return convertView;
  }

}
