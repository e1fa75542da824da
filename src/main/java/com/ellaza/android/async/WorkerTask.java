/*
 * A Callable with a field holding its parameter array.
 */
package com.ellaza.android.async;

import java.util.concurrent.Callable;

abstract class WorkerTask<Params, Result> implements Callable<Result> {
    Params[] params;
}
