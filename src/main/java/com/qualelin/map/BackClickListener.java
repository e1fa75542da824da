/*
 * Handles the back button of the city detail screen: if that screen was opened from the map, it
 * first relaunches MapViewActivity with status 110, and in every case it then finishes the screen.
 */
package com.qualelin.map;

import android.content.Intent;
import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
	final TrueVisionCityDetailActivity owner;

	BackClickListener(
			TrueVisionCityDetailActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.fromMap) {
			Intent intent = new Intent();
			intent.putExtra("status", 110);
			intent.setClass(owner, MapViewActivity.class);
			owner.startActivity(intent);
		}
		owner.finish();
	}
}
