/*
 * getInstance lazily creates one shared ThreadPoolExecutor. Its queue is an unbounded
 * LinkedBlockingQueue, so the pool keeps a single core thread and queues further tasks rather than
 * growing toward 100. AbortPolicy then rejects tasks only once the executor is shut down or the
 * queue's Integer.MAX_VALUE capacity is reached. Threads come from PoolThreadFactory and drop
 * uncaught exceptions.
 */
package com.qualelin.map.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理，提供一个线程池
 *
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance = null;

    static final Thread.UncaughtExceptionHandler exceptionHandler = new SilentExceptionHandler();
    private final ThreadFactory threadFactory = new PoolThreadFactory(this);
    private final RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.AbortPolicy();
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private final ExecutorService executor = new ThreadPoolExecutor(1, 100, 1l, TimeUnit.SECONDS, workQueue, threadFactory, rejectHandler);
    /**
     * 私有构造函数
     */
    private ThreadPoolManager() {}

    /**
     * 获取管理实例
     *
     * @return
     */
    public static ThreadPoolManager getInstance() {
        // Every call takes the class lock, so concurrent first calls still create exactly one
        // instance.
        synchronized (ThreadPoolManager.class) {
            if (null == instance) {
                instance = new ThreadPoolManager();
            }
        }
        return instance;
    }

    /**
     * 获取线程池
     *
     * @return
     */
    public ExecutorService getExecutor() {
        return executor;
    }//end method
}
