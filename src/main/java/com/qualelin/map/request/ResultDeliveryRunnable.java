/*
 * Runs on the main thread and passes the finished Response to its listener, which must be
 * non-null.
 */
package com.qualelin.map.request;

class ResultDeliveryRunnable implements Runnable {

	final RequestTask task;

	private final Response result;

	ResultDeliveryRunnable(RequestTask requestTask, Response result) {
		this.task = requestTask;
		this.result = result;
	}

	@Override
	public void run() {
		result.getListener().onResponse(result);
	}

}
