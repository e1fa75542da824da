/*
 * Callable holding the params array, written by execute before submission and read by call.
 */
package com.ellaza.android.task;

import java.util.concurrent.Callable;

abstract class LocalWorkerBase<Params, Result> implements Callable<Result> {

	Params[] params;

}
