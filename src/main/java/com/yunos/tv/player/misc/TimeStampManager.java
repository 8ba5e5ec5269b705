/*
 * Supplies a timestamp that does not run behind the last known server time. getTimeStamp returns
 * the later of the local clock and the cached server time, which is loaded from preferences on
 * first use. fetchServerTimeStamp queries the server on the thread pool, stores a positive result
 * in memory and preferences, and reschedules itself on OTTPlayer's handler.
 */
package com.yunos.tv.player.misc;

import android.os.AsyncTask;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.common.WorkAsyncTask;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.config.PlayerPreferences;
import com.yunos.tv.player.top.TopDao;

/**
 * 从服务器同步时间戳
 */
public class TimeStampManager {



    private static long serverTimeStamp = 0;
    private static Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            fetchServerTimeStamp();
        }
    };

    public static long getTimeStamp() {
        long localTime = System.currentTimeMillis();
        // When nothing is cached, preferences are read; if they are empty too, the local time is
        // saved there and returned. Example: a cached server time of 1,000,000 with a local time
        // of 900,000 returns 1,000,000.
        if (serverTimeStamp <= 0) {
            serverTimeStamp = PlayerPreferences.getTimeStamp(OTTPlayer.getAppContext());
            if (serverTimeStamp <= 0) {
                PlayerPreferences.setTimeStamp(OTTPlayer.getAppContext(), localTime);
            }
        }
        if (localTime < serverTimeStamp) {
            return serverTimeStamp;
        }
        return localTime;
    }


    private static WorkAsyncTask task;
    public static void fetchServerTimeStamp() {
        Logger2.b("TimeStampManager", "getServerTimeStamp start");
        task = new WorkAsyncTask<Long>(OTTPlayer.getAppContext()){
            @Override
            public void onPre() throws Exception {
                super.onPre();
            }

            @Override
            public Long doProgress() throws Exception {
                long timeStamp = TopDao.getServerTime();
                Logger2.b("WorkAsyncTask", "getServerTimeStamp time="+timeStamp);
                // Zero or negative results are ignored, so the previous server time stays in use.
                if (timeStamp > 0) {
                    serverTimeStamp = timeStamp;
                    PlayerPreferences.setTimeStamp(OTTPlayer.getAppContext(), serverTimeStamp);
                }
                return timeStamp;
            }

            @Override
            public void onPost(boolean success, Long timeStamp) throws Exception {
                super.onPost(success, timeStamp);
                // 每小时重新同步一次
                if (OTTPlayer.getHandler() != null) {
                    // Removing before posting keeps only one refresh pending even if several
                    // fetches finish.
                    OTTPlayer.getHandler().removeCallbacks(refreshTask);
                    OTTPlayer.getHandler().postDelayed(refreshTask, 3600*1000);
                }
            }

            @Override
            public void onCancel(boolean success) {
                super.onCancel(success);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
