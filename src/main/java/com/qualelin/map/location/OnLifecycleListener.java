/*
 * Three no-argument hooks for the create, resume and destroy stages.
 */
package com.qualelin.map.location;

public interface OnLifecycleListener {
	public void onCreate();

	public void onResume();

	public void onDestroy();
}
