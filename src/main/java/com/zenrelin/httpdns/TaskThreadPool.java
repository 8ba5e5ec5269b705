/*
 * Runs server queries for a ThreadType on a bounded ThreadPoolExecutor whose sizes come from the
 * HttpDnsArgs singleton. Each task calls HttpDnsTools.sendRequest with the type it was queued
 * with.
 */
package com.zenrelin.httpdns;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs HttpDns server queries off the caller's thread, sized by HttpDnsArgs; a query that finds
 * the queue full is dropped, since a later query asks for every pending host anyway.
 */
public class TaskThreadPool {

    private final ThreadPoolExecutor executor;

    public TaskThreadPool() {
        HttpDnsArgs args = HttpDnsArgs.getInstance();
        // Following ThreadPoolExecutor rules, tasks queue once corePoolSize threads are busy.
        // Extra threads up to maximumPoolSize are started only when the queue of queueDeep slots
        // is full, and threads above the core count end after 30 idle seconds.
        executor = new ThreadPoolExecutor(args.corePoolSize, args.maximumPoolSize, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(args.queueDeep));
    }

    public void addTaskToPool(final ThreadType requestType) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpDnsTools.sendRequest(requestType);
                }
            });
        } catch (RejectedExecutionException e) {
            HttpDnsLog.Loge("httpdns", "task pool full, request dropped: " + requestType);
        }
    }
}
