package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Orders favorites newest first, by descending timeStamp. Every item must implement FavoriteInterface, or compare
 * throws ClassCastException.
 */
class FavoriteViewSortComparator implements Comparator<Object> {
	final FavoriteView favoriteView;

	FavoriteViewSortComparator(FavoriteView favoriteView) {
		this.favoriteView = favoriteView;
	}
	public int compareTimeStamp(FavoriteInterface first,FavoriteInterface second){  
		return second.timeStamp().compareTo(first.timeStamp());      
	}  
	@Override
	public int compare(Object first, Object second) {
		return compareTimeStamp((FavoriteInterface)first,(FavoriteInterface)second);   
	}
	
}
