/*
 * Names each pool thread with a counter starting at 1; AtomicInteger gives concurrent calls
 * distinct numbers.
 */
package com.ellaza.android.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class LocalThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger(1);

	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "LocalTaskEx #" + count.getAndIncrement());
	}

}
