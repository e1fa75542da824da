/*
 * Lifecycle of a LocalTask: PENDING before execute, RUNNING after it, FINISHED once finish has
 * run.
 */
package com.ellaza.android.task;

public enum LocalStatus {

	PENDING, RUNNING, FINISHED,

}
