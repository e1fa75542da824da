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
	public int compareTimeStamp(FavoriteInterface arg0,FavoriteInterface arg1){  
		return arg1.timeStamp().compareTo(arg0.timeStamp());      
	}  
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTimeStamp((FavoriteInterface)arg0,(FavoriteInterface)arg1);   
	}
	
}
