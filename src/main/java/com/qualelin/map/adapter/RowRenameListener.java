/*
 * Passes a rename click to the adapter's RowActionListener with this row's position and checked
 * flag, 0 while rename shows in edit mode.
 */
package com.qualelin.map.adapter;

import android.view.View;

class RowRenameListener implements View.OnClickListener{
	final FavoriteRowAdapter adapter;
	private final int position;
	RowRenameListener(FavoriteRowAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View view) {
		adapter.listener.onItemAction(position,adapter.checked[position]);
	}
	
}
