/*
 * Carries a task and its payload array through Message.obj to LocalHandler.
 */
package com.ellaza.android.task;

class LocalMessage<Data> {

	final LocalTask task;
	final Data[] params;

	LocalMessage(LocalTask task, Data... params) {
		this.task = task;
		this.params = params;
	}

}
