/*
 * Comparator that orders PoiPoint objects by ascending distance. It stores its SearchManager
 * owner, but compare never reads it.
 */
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
		// Both arguments must be PoiPoint instances, or the cast throws ClassCastException.
		double l = ((PoiPoint) lhs).getDistance();
		double r = ((PoiPoint) rhs).getDistance();
		// Equal distances compare as 0 whichever argument comes first.
		return Double.compare(l, r);
	}
}
