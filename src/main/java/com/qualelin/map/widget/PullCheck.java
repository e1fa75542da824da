/*
 * Reports whether content can currently be pulled down or pulled up.
 */
package com.qualelin.map.widget;

public interface PullCheck {
	public abstract boolean canPullDown();

	public abstract boolean canPullUp();
}
