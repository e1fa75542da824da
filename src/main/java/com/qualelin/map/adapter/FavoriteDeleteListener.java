/*
 * Passes a delete click to the adapter's OnItemActionListener with this row's position and checked
 * flag, which is 1 whenever delete shows.
 */
package com.qualelin.map.adapter;

import android.view.View;

class FavoriteDeleteListener implements View.OnClickListener{
	final FavoriteListAdapter adapter;
	private final int position;
	FavoriteDeleteListener(FavoriteListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View view) {
		adapter.listener.onItemAction(position,adapter.checked[position]);
	}
	
}
