/*
 * Uncaught exceptions from pool threads are dropped, neither logged nor rethrown.
 */
package com.qualelin.map.thread;

/**
 * 忽略线程中未捕获的异常
 *
 */
class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
}
