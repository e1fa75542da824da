/*
 * Two no-argument hooks, one for the first and one for the second of a pair.
 */
package com.qualelin.map.location;

public interface OnPairListener {
	public void onPairSecond();

	public void onPairFirst();
}
