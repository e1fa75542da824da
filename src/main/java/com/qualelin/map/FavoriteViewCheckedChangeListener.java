/*
 * Toggles FavoriteView's edit mode from its toggle button. Checked sets editMode true and labels
 * the button "完成"; unchecked sets it false and "编辑". Either way, the adapter receives the new mode
 * and is told to redraw.
 */
package com.qualelin.map;

import android.widget.CompoundButton;

class FavoriteViewCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final FavoriteView favoriteView;

	FavoriteViewCheckedChangeListener(FavoriteView favoriteView) {
		this.favoriteView = favoriteView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			favoriteView.editMode = true;
			favoriteView.editToggle.setText("完成");
			favoriteView.favoriteAdapter.setEditMode(favoriteView.editMode);
			favoriteView.favoriteAdapter.notifyDataSetChanged();
		}else{
			favoriteView.editMode = false;
			favoriteView.favoriteAdapter.setEditMode(favoriteView.editMode);
			favoriteView.editToggle.setText("编辑");
			favoriteView.favoriteAdapter.notifyDataSetChanged();
		}
	
	}
	
}
