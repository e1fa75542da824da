/*
 * A Marker implementation with no members of its own; it only holds the activity.
 */
package com.qualelin.map;

import com.qualelin.map.location.Marker;

class EmptyListener implements Marker {

	EmptyListener(MapViewActivity activity) {
		this.activity = activity;
	}

	final MapViewActivity activity;
}
