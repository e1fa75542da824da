/*
 * Creates pool threads named "ThreadPool", each given the shared handler that discards uncaught
 * exceptions.
 */
package com.qualelin.map.thread;

import java.util.concurrent.ThreadFactory;

class PoolThreadFactory implements ThreadFactory {
    final ThreadPoolManager owner;

    PoolThreadFactory(ThreadPoolManager o) {
        owner = o;
    }

    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "ThreadPool");
        t.setUncaughtExceptionHandler(ThreadPoolManager.exceptionHandler);
        return t;
    }

}
