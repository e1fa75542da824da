package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Uses the same ascending timeStamp order as the other favorite comparators, so a rename keeps
 * rows sorted alike.
 */
class FavoriteRenameSortComparator implements Comparator<Object> {

	final FavoriteRenameClickListener renameListener;

	FavoriteRenameSortComparator(FavoriteRenameClickListener renameListener) {
		this.renameListener = renameListener;
	}
	public int compareTimeStamp(FavoriteInterface arg0,FavoriteInterface arg1){  
		return arg0.timeStamp().compareTo(arg1.timeStamp());      
	}  
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTimeStamp((FavoriteInterface)arg0,(FavoriteInterface)arg1);   
	}
	
}
