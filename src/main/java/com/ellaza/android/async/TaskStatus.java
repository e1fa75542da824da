/*
 * Lifecycle states of a task; copyValues returns a fresh array of them.
 */
package com.ellaza.android.async;

public enum TaskStatus {
    PENDING, RUNNING, FINISHED;

    public static TaskStatus[] copyValues() {
        return values().clone();
    }
}
