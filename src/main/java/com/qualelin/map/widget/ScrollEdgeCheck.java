/*
 * Reports whether scrolled content sits at its top or bottom edge.
 */
package com.qualelin.map.widget;

public abstract interface ScrollEdgeCheck {

	public boolean isAtTop();

	public boolean isAtBottom();

}
