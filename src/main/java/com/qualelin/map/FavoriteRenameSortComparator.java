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
	public int compareTimeStamp(FavoriteInterface arg0,FavoriteInterface arg1){  
		return arg1.timeStamp().compareTo(arg0.timeStamp());      
	}  
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTimeStamp((FavoriteInterface)arg0,(FavoriteInterface)arg1);   
	}
	
}
