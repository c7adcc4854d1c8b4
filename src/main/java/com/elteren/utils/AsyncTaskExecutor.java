/*
 * Runs an AsyncTask on the shared thread-pool executor so several tasks proceed in parallel, and
 * returns the task it was given.
 */
package com.elteren.utils;

import android.os.AsyncTask;

/**
 * 让AsyncTask在线程池中并发执行，而不是默认的串行执行
 */
public class AsyncTaskExecutor {

	@SafeVarargs
	public static <P, G, R> AsyncTask<P, G, R> executeConcurrently(AsyncTask<P, G, R> task, P... params) {
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
