/*
 * Wraps AsyncTask with hooks that may throw checked exceptions and routes every failure to
 * onError. onPre runs on the main thread and doProgress (by default doWork) on a worker. Then
 * onPost(true, result) runs on the main thread, or onError, or onCancel when the task was
 * cancelled. mError carries a failure from one stage to the next, so a failure in onPre skips the
 * work and a failure in the work skips onPost. The AsyncTask methods are final, so subclasses
 * change behaviour only through these hooks.
 */
package com.yunos.tv.common.common;

import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask with checked-exception hooks: onPre on the main thread, doProgress (or doWork) on a
 * worker thread, then onPost(success, result) or onError, or onCancel when cancelled.
 * onComplete is the short form of onPost that the default onPost forwards to.
 */
public class WorkAsyncTask<T> extends AsyncTask<Object, Object, T> {
    private static final String TAG = "WorkAsyncTask";
    protected Context mContext;
    /**
     * Written on the main thread by onPreExecute or on the worker by doInBackground. It is read in
     * onPostExecute and onCancelled.
     */
    private Exception mError;

    public WorkAsyncTask(Context context) {
        mContext = context;
    }

    public void onPre() throws Exception {
    }

    public T doProgress() throws Exception {
        return doWork();
    }

    public T doWork() throws Exception {
        return null;
    }

    public void onUpdate(Object... values) throws Exception {
    }

    /**
     * Always called with success true: failures go to onError instead. The flag only matters to
     * subclasses that call it themselves.
     */
    public void onPost(boolean success, T result) throws Exception {
        onComplete(success, result);
    }

    public void onComplete(boolean success, T result) throws Exception {
    }

    public void onCancel(boolean success) {
    }

    public void onError(Exception e) {
        Logger2.error(TAG, "task error", e);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected final void onPreExecute() {
        try {
            onPre();
        } catch (Exception e) {
            // Recorded rather than handled here, so doInBackground skips the work and
            // onPostExecute reports it.
            mError = e;
        }
    }

    @Override
    protected final T doInBackground(Object... params) {
        if (mError != null || isCancelled()) {
            return null;
        }
        try {
            return doProgress();
        } catch (Exception e) {
            mError = e;
            return null;
        }
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        try {
            onUpdate(values);
        } catch (Exception e) {
            // Progress failures are reported at once and do not stop the task.
            onError(e);
        }
    }

    @Override
    protected final void onPostExecute(T result) {
        // The work's result, possibly null, is dropped when any earlier stage failed.
        if (mError != null) {
            onError(mError);
            return;
        }
        try {
            onPost(true, result);
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so a cancelled task never
     * reaches onPost or onError.
     */
    @Override
    protected final void onCancelled() {
        // Passes true when no stage had failed before the cancel.
        onCancel(mError == null);
    }
}
