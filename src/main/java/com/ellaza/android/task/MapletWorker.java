/*
 * Runs on a pool thread: switches that thread to background priority, then calls the owner's
 * doInBackground with the params stored by execute. Any Exception is rewrapped as
 * RuntimeException, which get reports as ExecutionException.
 */
package com.ellaza.android.task;

import android.os.Process;

class MapletWorker extends MapletWorkerBase {

	final MapletTask owner;

	MapletWorker(MapletTask owner) {
		this.owner = owner;
	}

	@Override
	public Object call() {
		Object result = null;
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			result = owner.doInBackground(params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result;
	}

}
