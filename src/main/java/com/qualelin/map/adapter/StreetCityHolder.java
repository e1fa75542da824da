/*
 * Caches a grid cell's thumbnail and name views along with the owning adapter.
 */
package com.qualelin.map.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StreetCityHolder {
    final StreetCityAdapter adapter;    StreetCityHolder(StreetCityAdapter adapter){
    	this.adapter=adapter;
    }
ImageView thumbnail;
TextView nameView;
}
