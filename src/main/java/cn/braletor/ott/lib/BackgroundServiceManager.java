/*
 * Runs submitted tasks off the calling thread in one shared thread pool. getInstance reaches the
 * single instance, which a holder class creates on first use. Because the queue is unbounded,
 * extra tasks wait in the queue instead of starting threads beyond the three core ones.
 */
package cn.braletor.ott.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.braletor.ott.lib.utils.LogUtils2;

public class BackgroundServiceManager {
	private static final String TAG = "ThreadExecutor";
	private static final int CORE_POOL_SIZE = 3;
	private static final int MAX_POOL_SIZE = 5;
	private ExecutorService executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAX_POOL_SIZE, 30000, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());

	private BackgroundServiceManager() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
					30000, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>());
		}
	}

	public void execute(Runnable runnable) {
		if (runnable != null)
			executor.submit(runnable);
		else
			LogUtils2.logError(TAG, "can't excute null runnable !!!");
	}

	public void shutdown() {
		// shutdownNow interrupts running tasks and drops queued ones. The pool is never recreated,
		// so later execute calls on the shared instance are rejected.
		executor.shutdownNow();
	}

	private static class InstanceHolder {
		private static BackgroundServiceManager INSTANCE = new BackgroundServiceManager();
	}

	public static BackgroundServiceManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
