/*
 * Sorts favorites newest first. compare casts both objects to FavoriteInterface and passes them to
 * compareByTime, which compares the second item's timeStamp against the first item's.
 */
package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Same newest-first timeStamp order as RenameSortComparator. Elements must implement
 * FavoriteInterface.
 */
class AdapterTimeComparator implements Comparator {

	public int compareByTime(FavoriteInterface first,
			FavoriteInterface second) {
		// The operands are swapped, so a later stamp on first gives a negative result and first
		// sorts earlier.
		return second.timeStamp().compareTo(
				first.timeStamp());
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByTime((FavoriteInterface) first, (FavoriteInterface) second);
	}

	final FavoriteView adapter;

	AdapterTimeComparator(FavoriteView adapter) {
		this.adapter = adapter;
	}

}
