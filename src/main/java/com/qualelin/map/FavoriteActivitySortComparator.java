package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Sorts favorites newest first, by descending timeStamp. A null timeStamp on the second argument throws
 * NullPointerException.
 */
class FavoriteActivitySortComparator implements Comparator<Object> {
	
	final FavoriteActivity activity;

	FavoriteActivitySortComparator(FavoriteActivity ctivity) {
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
