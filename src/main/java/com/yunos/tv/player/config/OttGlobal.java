/*
 * Holds player-wide flags and a release-in-progress flag guarded by a lock. It forwards release
 * start and end events to OTTPlayer's async release listener. It also posts tasks either to the
 * main thread or to one background thread that is started lazily. notifyReleaseStart calls the
 * listener on the caller's thread, while notifyReleaseEnd goes through postMain, which needs
 * OTTPlayer.getAppContext() on its first use.
 */
package com.yunos.tv.player.config;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.yunos.tv.common.common.Logger;
import com.yunos.tv.player.OTTPlayer;

    public class OttGlobal {
        public static int timeout = 8 * 1000;
        public static boolean enabled = false;

        public static final int RETRY_INIT_PLAYER_INTERVAL = 300;

        /**
         * Read and written only inside synchronized(lock), so a value set on one thread is seen by
         * the others.
         */
        private static boolean releaseInProgress = false;
        private static Object lock = new Object();

        public static void setReleaseInProgress(boolean value) {
            synchronized(lock) {
                releaseInProgress = value;
            }
        }

        public static boolean isReleaseInProgress() {
            synchronized(lock) {
                return releaseInProgress;
            }
        }

        public static void notifyReleaseStart() {
            Logger.log("OttGlobal", "notifyReleaseStart");
            // Exceptions from the listener are caught and printed, so they do not reach the
            // caller.
            try {
                if (OTTPlayer.getAsyncReleaseListener() != null) {
                    OTTPlayer.getAsyncReleaseListener().onReleaseStart();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (OTTPlayer.getAsyncReleaseListener() == null) {
                Logger.log("OttGlobal", "notifyReleaseStart listener is null");
            }
        }

        public static void notifyReleaseEnd() {
            Logger.log("OttGlobal", "notifyReleaseEnd");
            // The end callback is delivered on the main thread
            if (OTTPlayer.getAsyncReleaseListener() != null) {
                postMain(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            // The listener is fetched again when the task runs, since it may have
                            // been cleared after the task was posted.
                            if (OTTPlayer.getAsyncReleaseListener() != null) {
                                OTTPlayer.getAsyncReleaseListener().onReleaseEnd();
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Logger.log("OttGlobal", "notifyReleaseEnd listener is null");
            }
        }

        private static Handler mainHandler = null;
        private static Handler asyncHandler = null;

        private static HandlerThread asyncThread;

        public static void postAsync(Runnable task) {
            // The thread and handler are created on first use and then reused, so async tasks run
            // in order on the single "OttAsyncExecutor" thread.
            if (asyncHandler == null) {
                asyncThread = new HandlerThread("OttAsyncExecutor");
                asyncThread.start();
                asyncHandler = new Handler(asyncThread.getLooper());
            }
            asyncHandler.post(task);
        }

        public static void postMain(Runnable task) {
            if (mainHandler == null) {
                mainHandler = new Handler(OTTPlayer.getAppContext().getMainLooper());
            }
            mainHandler.post(task);
        }

        public static boolean isNotM330Model() {
            // Exact, case-sensitive match; calling equals on the literal also gives true when
            // Build.MODEL is null.
            return !("M330".equals(Build.MODEL));
        }
    }
