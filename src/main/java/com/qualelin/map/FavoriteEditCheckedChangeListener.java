/*
 * Switches FavoriteActivity between browse and edit mode from its toggle. The checked state sets
 * editMode and relabels the toggle ("完成" while editing, "编辑" otherwise). It then passes the mode
 * to the adapter and redraws the list.
 */
package com.qualelin.map;

import android.widget.CompoundButton;

class FavoriteEditCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final FavoriteActivity activity;

	FavoriteEditCheckedChangeListener(FavoriteActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.editMode = true;
			activity.editToggle.setText("完成");
			activity.adapter.setEditMode(activity.editMode);
			activity.adapter.notifyDataSetChanged();
		}else{
			activity.editMode = false;
			activity.adapter.setEditMode(activity.editMode);
			activity.editToggle.setText("编辑");
			activity.adapter.notifyDataSetChanged();
		}
	}
	
}
