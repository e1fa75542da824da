/*
 * Caches a grid cell's two image views and its title text.
 */
package com.qualelin.map.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
	ImageView rightImage;
	ImageView leftImage;
	TextView title;

}
