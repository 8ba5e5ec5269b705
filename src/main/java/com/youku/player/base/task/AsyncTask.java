package com.youku.player.base.task;

/**
 * The SDK's background tasks: Android's AsyncTask.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
