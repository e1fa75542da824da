/*
 * Cache entries implementing it are recycled when evicted or cleared.
 */
package com.ellaza.android.image;

public abstract interface Recyclable {
	public abstract void recycle();
}
