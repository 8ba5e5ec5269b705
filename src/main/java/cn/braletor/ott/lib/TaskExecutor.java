/*
 * Process-wide thread pool created on first getInstance through the holder class; execute queues
 * Runnables onto it. shutdown stops it permanently, because the singleton keeps the same executor.
 */
package cn.braletor.ott.lib;

import cn.braletor.ott.lib.utils.LogUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * desc   : 线程池
 */
public class TaskExecutor {

    private static final String TAG = "ThreadExecutor";

    private static final int CORE_POOL_SIZE = 0;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    private ExecutorService executor;

    private static class Holder {
        private static TaskExecutor INSTANCE = new TaskExecutor();
    }

    private TaskExecutor() {
        // With zero core threads and an unbounded queue, ThreadPoolExecutor starts a worker only
        // when none is running and otherwise queues the task. Tasks therefore run one at a time on
        // a single thread, which ends after 60 s idle.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        if (null == executor) executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void execute(Runnable runnable){
        // submit captures any exception a task throws inside the returned Future instead of
        // letting it reach the thread.
        if (runnable != null)executor.submit(runnable);
        else LogUtils2.logError(TAG,"can't excute null runnable !!!");
    }

    public void shutdown(){
        // shutdownNow interrupts running tasks and drops queued ones; any later execute call is
        // rejected with RejectedExecutionException.
        executor.shutdownNow();
    }

    public static TaskExecutor getInstance(){
        return Holder.INSTANCE;
    }
}
