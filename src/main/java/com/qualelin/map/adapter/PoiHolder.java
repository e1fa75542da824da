/*
 * Caches a POI row's picture, rank badge and name views.
 */
package com.qualelin.map.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PoiHolder {
	ImageView picture;
	ImageView rankIcon;
	TextView nameView;
}
