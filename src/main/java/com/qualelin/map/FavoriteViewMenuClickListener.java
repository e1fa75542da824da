/*
 * Forwards a click on the favorites menu button to toggleMenu on the hosting MapViewActivity.
 */
package com.qualelin.map;

import android.view.View;

class FavoriteViewMenuClickListener implements View.OnClickListener {
	final FavoriteView favoriteView;

	FavoriteViewMenuClickListener(FavoriteView favoriteView) {
		this.favoriteView = favoriteView;
	}
	@Override
	public void onClick(View v) {
		favoriteView.mapActivity.toggleMenu();
	}
	
}
