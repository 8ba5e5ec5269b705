package com.zalmefen.ad.http.async;

/**
 * The SDK's background task: the platform's AsyncTask (work on a worker thread, result on the main
 * thread).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
