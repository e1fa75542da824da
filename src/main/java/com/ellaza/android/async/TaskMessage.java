/*
 * Pairs a task with the values handed along with it.
 */
package com.ellaza.android.async;

class TaskMessage {
	TaskExecutor task;
	Object[] data;
}
