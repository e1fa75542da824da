/*
 * Passes a delete click to the adapter's RowActionListener with this row's position and checked
 * flag, 1 whenever delete shows.
 */
package com.qualelin.map.adapter;

import android.view.View;

class RowDeleteListener implements View.OnClickListener{
	final FavoriteRowAdapter adapter;
	private final int position;
	RowDeleteListener(FavoriteRowAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View view) {
		adapter.listener.onItemAction(position,adapter.checked[position]);
	}
	
}
