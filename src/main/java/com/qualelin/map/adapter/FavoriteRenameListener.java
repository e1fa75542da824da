/*
 * Passes a rename click to the adapter's OnItemActionListener with this row's position and checked
 * flag, 0 while rename shows in edit mode.
 */
package com.qualelin.map.adapter;

import android.view.View;

class FavoriteRenameListener implements View.OnClickListener{
	final FavoriteListAdapter adapter;
	private final int position;
	FavoriteRenameListener(FavoriteListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View view) {
		adapter.listener.onItemAction(position,adapter.checked[position]);
	}
	
}
