package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Uses the same newest-first timeStamp order as the other favorite comparators, so a rename keeps
 * rows sorted alike.
 */
class FavoriteRenameSortComparator implements Comparator<Object> {

	final FavoriteRenameClickListener renameListener;

	FavoriteRenameSortComparator(FavoriteRenameClickListener renameListener) {
		this.renameListener = renameListener;
	}
	public int compareTimeStamp(FavoriteInterface first,FavoriteInterface second){  
		return second.timeStamp().compareTo(first.timeStamp());      
	}  
	@Override
	public int compare(Object first, Object second) {
		return compareTimeStamp((FavoriteInterface)first,(FavoriteInterface)second);   
	}
	
}
