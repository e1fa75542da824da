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
	public int compareTimeStamp(FavoriteInterface arg0,FavoriteInterface arg1){  
		return arg1.timeStamp().compareTo(arg0.timeStamp());      
	}  
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTimeStamp((FavoriteInterface)arg0,(FavoriteInterface)arg1);   
	}
	
}
