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
	public int compareTimeStamp(FavoriteInterface first,FavoriteInterface second){  
		return second.timeStamp().compareTo(first.timeStamp());      
	}  
	@Override
	public int compare(Object first, Object second) {
		return compareTimeStamp((FavoriteInterface)first,(FavoriteInterface)second);   
	}
	
}
