/*
 * Runs each task's doInBackground on a pool of two threads shared by all LocalTask instances, with
 * an unbounded queue, so at most two run at once and the rest wait. execute checks and sets
 * status, calls onPreExecute on the caller's thread, stores the params in the worker and submits
 * the future. LocalFutureTask then posts completion or cancellation to the static handler, which
 * calls finish or onCancelled.
 */
package com.ellaza.android.task;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * LocalTaskEx使用独立的{@link #executor}，避免相互的干扰.<p/>
 */
public abstract class LocalTask<Params, Progress, Result> {

	/**
	 * {@link #executor}的额外调用排队的队列
	 */
	private static final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * 当时调用时,建立新的线程.
	 */
	private static final ThreadFactory threadFactory = new LocalThreadFactory();

	/**
	 * 独立，单一的{@link ThreadPoolExecutor}，但缺点是无法释放
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			2, 2, 10, TimeUnit.SECONDS, workQueue, threadFactory);

	/**
	 * Shared by every task; LocalFutureTask posts to it from pool threads.
	 */
	static final LocalHandler handler = new LocalHandler();

	/**
	 * Volatile so that execute sees a FINISHED value written by finish on another thread.
	 */
	private volatile LocalStatus status = LocalStatus.PENDING;

	private final LocalWorkerBase<Params, Result> worker = new LocalWorker(this);

	/**
	 * Running this future calls worker, and so doInBackground; then LocalFutureTask.done reports
	 * the outcome.
	 */
	private final FutureTask<Result> future = new LocalFutureTask(this, worker);

	/**
	 * 预处理函数。
	 */
	protected void onPreExecute() {
	}

	/**
	 * 处理完成事件，主线程调用
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * 在新的线程中执行，不能调用GUI
	 */
	protected abstract Result doInBackground(Params... params);

	void finish(Result result) {
		this.onPostExecute(result);
		// Set only after onPostExecute returns. Cancellation goes to onCancelled instead and
		// leaves status RUNNING.
		status = LocalStatus.FINISHED;
	}

	protected void onCancelled() {
	}

	/**
	 * 处理进度事件，主线程调用
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * 执行事件，主线程调用
	 * 
	 * @return LocalTask本身
	 */
	public final LocalTask<Params, Progress, Result> execute(Params... params) {
		// Only PENDING passes, so each task can be executed at most once.
		switch (status) {
		case RUNNING:
			throw new IllegalStateException(
					"Cannot execute task:"
							+ " the task is already running.");

		case FINISHED:
			throw new IllegalStateException(
					"Cannot execute task:"
							+ " the task has already been executed "
							+ "(a task can be executed only once)");
		}

		status = LocalStatus.RUNNING;

		onPreExecute();

		// Must be set before submission, because LocalWorker.call reads params on the pool thread.
		worker.params = params;
		executor.execute(future);

		return this;
	}

}
