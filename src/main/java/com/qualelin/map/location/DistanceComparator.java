package com.qualelin.map.location;

import com.qualelin.map.entity.PoiPoint;

import java.util.Comparator;

public class DistanceComparator implements Comparator {
	final SearchManager owner;

	public DistanceComparator(SearchManager owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		double l = ((PoiPoint) lhs).getDistance();
		double r = ((PoiPoint) rhs).getDistance();
		// Never returns 0; equal distances give -1 whichever argument comes first.
		boolean less = l <= r ? true : false;
		return less ? -1 : 1;
	}
}
