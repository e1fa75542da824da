/*
 * Sends the name of the history entry at its bound position to the adapter's callback; that index
 * must still be valid when the button is clicked.
 */
package com.qualelin.map.adapter;

import android.view.View;

class SearchHistoryDeleteListener implements View.OnClickListener {

  private final int index;
  final SearchHistoryAdapter adapter;
  
  SearchHistoryDeleteListener(SearchHistoryAdapter adapter, int index) {
    this.adapter = adapter;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    this.adapter.listener.onHistoryClick(this.adapter.histories.get(this.index).getName());
  }

}
