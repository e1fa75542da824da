/*
 * Holds the looked-up children of one favorite row; FavoriteListAdapter stores it as the row
 * view's tag so a recycled row skips findViewById.
 */
package com.qualelin.map.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

class FavoriteViewHolder {
		TextView nameView ;
		ImageView nailView;
		ImageView favoriteIcon ;
		ImageView routeIcon;
		TextView startView;
		TextView endView;
		TextView timeView;
		TextView distanceView;
		ImageView startNailView;
		ImageView endNailView;
		ToggleButton frontToggle;
		ImageButton renameButton;
		Button deleteButton;
		TextView cnameView;
		ImageView arrowsView;
		TextView addressView;
		RelativeLayout startEndLayout;
	}
