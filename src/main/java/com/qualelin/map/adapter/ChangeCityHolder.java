/*
 * Caches a city row's text view, which is stored as the row view's tag.
 */
package com.qualelin.map.adapter;

import android.widget.TextView;

class ChangeCityHolder {
	TextView nameView;
}
