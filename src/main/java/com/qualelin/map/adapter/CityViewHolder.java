/*
 * Holds the name view of a city row, stored as its tag.
 */
package com.qualelin.map.adapter;

import android.widget.TextView;

class CityViewHolder {
  TextView nameView;
}
