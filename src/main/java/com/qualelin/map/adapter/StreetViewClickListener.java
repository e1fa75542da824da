/*
 * When the thumbnail is clicked, passes its bound row position to the route adapter's click
 * callback, and does nothing if no callback is set.
 */
package com.qualelin.map.adapter;

import android.view.View;

class StreetViewClickListener implements View.OnClickListener {

  final RoutePointAdapter adapter;
  private final int index;
  
  
  
  StreetViewClickListener(RoutePointAdapter adapter, int index) {
    this.adapter = adapter;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    if(this.adapter.itemClickListener != null) {
      this.adapter.itemClickListener.onItemClick(this.index);
    }
  }

}
