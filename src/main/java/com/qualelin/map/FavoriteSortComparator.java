package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Orders favorites newest first, by descending timeStamp. Items that are not FavoriteInterface throw
 * ClassCastException.
 */
class FavoriteSortComparator implements Comparator<Object> {
	final FavoriteActivity activity;

	FavoriteSortComparator(FavoriteActivity ctivity) {
		this.activity = ctivity;
	}
	public int compareTimeStamp(FavoriteInterface arg0,FavoriteInterface arg1){  
		return arg1.timeStamp().compareTo(arg0.timeStamp());      
	}  
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTimeStamp((FavoriteInterface)arg0,(FavoriteInterface)arg1);   
	}
	
}
