/*
 * Three no-argument hooks for the start, finish and error of an operation.
 */
package com.qualelin.map.location;

public interface OnStateListener {
	public void onStart();

	public void onFinish();

	public void onError();
}
