/*
 * Builds the application's cache on a background thread, but only while getCache still returns
 * null.
 */
package com.qualelin.map;

class CacheInitTask extends Thread {
	private final TrueMapApplication application;

	CacheInitTask(TrueMapApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		if (application.getCache() == null) {
			application.initCache();
		}
	}
}
