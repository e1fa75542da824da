/*
 * MapletTask lifecycle: PENDING before execute, RUNNING after it, FINISHED after finish.
 */
package com.ellaza.android.task;

public enum MapletStatus {

	PENDING, RUNNING, FINISHED,

}
