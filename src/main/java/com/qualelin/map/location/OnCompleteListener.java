/*
 * Single no-argument completion callback that carries no result value.
 */
package com.qualelin.map.location;

public interface OnCompleteListener {
	public void onComplete();
}
