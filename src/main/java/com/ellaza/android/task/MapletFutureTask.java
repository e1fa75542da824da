/*
 * Wraps a MapletTask's callable and, when it ends, posts the outcome to MapletTask.handler, with
 * MapletTask as the message payload: what 1 with the result, or what 3 with no data on
 * cancellation. An exception thrown by the callable is rethrown from done() as a RuntimeException,
 * so no message is sent.
 */
package com.ellaza.android.task;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class MapletFutureTask extends FutureTask {

	final MapletTask owner;

	MapletFutureTask(MapletTask owner, Callable callable) {
		super(callable);
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void done() {
		Message message;
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException e) {
			// After an interrupt the result stays null, and control falls through to the what 1
			// message.
			Log.w("MapletTaskEx", e);

		} catch (ExecutionException e) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					e.getCause());

		} catch (CancellationException e) {
			// 取消
			message = MapletTask.handler.obtainMessage(3,
					new MapletMessage(owner, (Object[]) null));
			// The return skips the completion message, so a cancelled task gets only what 3.
			message.sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException(
					"An error occured while executing doInBackground()",
					t);
		}

		// 完成
		message = MapletTask.handler.obtainMessage(1, new MapletMessage(
				owner, result));
		message.sendToTarget();
	}

}
