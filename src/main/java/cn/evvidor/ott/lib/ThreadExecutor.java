/*
 * Hands runnables to one shared thread pool: getInstance returns the instance built by the holder
 * class, and excute submits to it, logging and dropping null.
 */
package cn.evvidor.ott.lib;

import cn.evvidor.ott.utils.Lg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutor {
    private static final String TAG = "ThreadExecutor";
    private ExecutorService threadPool;

    private ThreadExecutor() {
        if (threadPool == null) {
            // The pool adds threads beyond its 3 core threads only when the queue is full, which
            // this unbounded queue does not reach in practice, so at most 3 tasks run at once.
            threadPool = new ThreadPoolExecutor(3, 5, 30 * 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }

    public void excute(Runnable runnable) {
        if (runnable != null) {
            // The Future from submit is discarded, so an exception thrown by the task stays inside
            // it and is not reported.
            threadPool.submit(runnable);
        } else {
            Lg.e(TAG, "can't excute null runnable !!!");
        }
    }

    private static class InnerClass {
        private static ThreadExecutor instance = new ThreadExecutor();
    }

    public static ThreadExecutor getInstance() {
        return InnerClass.instance;
    }

}
