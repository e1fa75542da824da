/*
 * Stores 1 or 0 for its row in FavoriteListAdapter's checked array as the toggle turns on or off,
 * then refreshes the list so the edit-mode buttons follow the flag.
 */
package com.qualelin.map.adapter;

import android.widget.CompoundButton;

class FavoriteCheckListener implements CompoundButton.OnCheckedChangeListener{
	final FavoriteListAdapter adapter;
	private final int position;
	FavoriteCheckListener(FavoriteListAdapter adapter, int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			adapter.checked[position]=1;
			adapter.notifyDataSetChanged();
		}else{
			adapter.checked[position]=0;
			adapter.notifyDataSetChanged();
		}
	}

}
