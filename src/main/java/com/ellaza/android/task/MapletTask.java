/*
 * Runs each task's doInBackground on a pool of two threads shared by all MapletTask instances.
 * Results come back through the static MapletHandler, which calls finish, onProgressUpdate or
 * onCancelled. execute runs once per task: it checks status, calls onPreExecute on the caller's
 * thread, stores params in the worker, then submits the future; cancel cancels that future.
 */
package com.ellaza.android.task;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在独立线程池中执行的异步任务，结果通过{@link #handler}回调.
 */
public abstract class MapletTask<Params, Progress, Result> {

    /**
     * Unbounded queue: with core and maximum both two, extra tasks wait here and no further
     * threads start.
     */
    private static final LinkedBlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>();

    private static final ThreadFactory threadFactory =
            new MapletThreadFactory();

    /**
     * The 10-second keep-alive applies only to threads above the core count, and there are none,
     * so both threads stay alive.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            2, 2, 10, TimeUnit.SECONDS, workQueue, threadFactory);

    static final MapletHandler handler = new MapletHandler();

    /**
     * Volatile so that execute sees a FINISHED value written by finish on another thread.
     */
    private volatile MapletStatus status = MapletStatus.PENDING;

    private final MapletWorkerBase<Params, Result> worker =
            new MapletWorker(this);

    private final FutureTask<Result> future =
            new MapletFutureTask(this, worker);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected abstract Result doInBackground(Params... params);

    void finish(Result result) {
        this.onPostExecute(result);
        // Set only after onPostExecute returns.
        status = MapletStatus.FINISHED;
    }

    /**
     * Returns FutureTask.cancel's result: false if the task had already completed or been
     * cancelled, and also false if cancel throws. With mayInterruptIfRunning true, the pool thread
     * running doInBackground is interrupted. status is left unchanged.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean result = false;
        try {
            result = future.cancel(mayInterruptIfRunning);
        } catch (Exception e) {

        }
        return result;
    }

    protected void onCancelled() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    public final MapletTask<Params, Progress, Result> execute(Params... params) {
        // Only PENDING passes, so RUNNING and FINISHED both reject a second execute.
        switch (status) {
            case RUNNING:
                throw new IllegalStateException(
                        "Cannot execute task:" + " the task is already running.");

            case FINISHED:
                throw new IllegalStateException(
                        "Cannot execute task:"
                                + " the task has already been executed "
                                + "(a task can be executed only once)");
        }

        status = MapletStatus.RUNNING;

        onPreExecute();

        // Must be set before submission, because MapletWorker.call reads params on the pool
        // thread.
        worker.params = params;
        executor.execute(future);

        return this;
    }

}
