/*
 * Lazily creates one process-wide thread pool and lets it be shut down and rebuilt. getThreadPool
 * uses double-checked locking on a volatile field. stop shuts the pool down under the same class
 * lock and clears the field, so a later getThreadPool call creates a new pool.
 */
package com.youku.aliplayercommon.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    public static ThreadPoolExecutor getThreadPool() {
        if (threadPool == null) {
            synchronized (ThreadManager.class) {
                if (threadPool == null) {
                    // The queue below is an unbounded LinkedBlockingQueue, so ThreadPoolExecutor
                    // queues extra tasks instead of adding threads. At most the 3 core threads
                    // run, and the 6 maximum and 10 s keep-alive, which apply only to threads
                    // above the core size, are never reached.
                    int singleThreadPoolSize = 3;
                    int multiThreadPoolSize = 6;
                    long keepAliveTime = 10;
                    BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
                    threadPool = new ThreadPoolExecutor(
                            singleThreadPoolSize, multiThreadPoolSize, keepAliveTime, TimeUnit.SECONDS, blockingQueue,
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable r) {
                                    // Each thread is named "aliplayer_" plus the hashCode of its
                                    // first runnable, so names can repeat.
                                    return new Thread(r, "aliplayer_" + r.hashCode());
                                }
                            });
                }
            }
        }
        return threadPool;
    }

    /**
     * The field must be volatile so a thread skipping the lock in getThreadPool sees a fully
     * constructed pool, not a partly published one.
     */
    public static volatile ThreadPoolExecutor threadPool = null;

    /**
     * shutdown lets queued tasks finish and the field is cleared, so the next getThreadPool call
     * builds a fresh pool.
     */
    public static void stop() {
        synchronized (ThreadManager.class) {
            if (threadPool != null) {
                threadPool.shutdown();
                threadPool = null;
            }
        }
    }
}
