/*
 * Receives a clicked row's position and its 0 or 1 checked flag.
 */
package com.qualelin.map.adapter;

public interface RowActionListener {
	public void onItemAction(int position,int checked);
}
