/*
 * Two flow modes; fromOrdinal scans values() for the constant whose ordinal equals ix.
 */
package com.ellaza.android.maps.cipher;

public enum FlowMode {
	normal, highflow;

	public static FlowMode fromOrdinal(int ix) {
		FlowMode[] values = values();
		FlowMode result = null;
		for (FlowMode fm : values) {
			if (fm.ordinal() == ix) {
				result = fm;
				break;
			}
		}
		// Null when ix matches no constant, e.g. -1 or 2.
		return result;
	}
}
