/*
 * Bridges the pool thread back to LocalHandler. When the wrapped callable completes, done posts
 * message 1 carrying the result; when it is cancelled, done posts message 3. The handler turns
 * these into finish or onCancelled.
 */
package com.ellaza.android.task;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class LocalFutureTask extends FutureTask {

	final LocalTask owner;

	LocalFutureTask(LocalTask owner, Callable callable) {
		super(callable);
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void done() {
		Message message;
		Object result = null;
		try {
			// done runs after the task has completed, so get returns at once. It rethrows the
			// callable's failure or the cancellation.
			result = get();
		} catch (InterruptedException e) {
			// After an interrupt, result stays null and a completion with null is still posted
			// below.
			Log.w("LocalTaskEx", e);

		} catch (ExecutionException e) {
			// Thrown on the thread running done, not delivered to the task's callbacks.
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					e.getCause());

		} catch (CancellationException e) {
			// 取消
			message = LocalTask.handler.obtainMessage(3,
					new LocalMessage(owner, (Object[]) null));
			message.sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					t);
		}

		// 完成
		message = LocalTask.handler.obtainMessage(1, new LocalMessage(
				owner, result));
		message.sendToTarget();
	}

}
