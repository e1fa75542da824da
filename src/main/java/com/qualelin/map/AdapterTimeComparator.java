package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Same newest-first timeStamp order as RenameSortComparator. Elements must implement
 * FavoriteInterface.
 */
class AdapterTimeComparator implements Comparator {

	public int compareByTime(FavoriteInterface favoriteinterface,
			FavoriteInterface favoriteinterface1) {
		return favoriteinterface1.timeStamp().compareTo(
				favoriteinterface.timeStamp());
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByTime((FavoriteInterface) obj, (FavoriteInterface) obj1);
	}

	final FavoriteView adapter;

	AdapterTimeComparator(FavoriteView adapter) {
		this.adapter = adapter;
	}

}
