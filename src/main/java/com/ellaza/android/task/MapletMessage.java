/*
 * Carries a MapletTask and its payload array through Message.obj to MapletHandler.
 */
package com.ellaza.android.task;

class MapletMessage<Data> {

	final MapletTask task;
	final Data[] params;

	MapletMessage(MapletTask task, Data... params) {
		this.task = task;
		this.params = params;
	}

}
