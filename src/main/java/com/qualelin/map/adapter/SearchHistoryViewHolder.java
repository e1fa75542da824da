/*
 * Caches a history row's text view and button for recycled rows.
 */
package com.qualelin.map.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class SearchHistoryViewHolder {
  TextView contentView;
  ImageButton deleteButton;

}
