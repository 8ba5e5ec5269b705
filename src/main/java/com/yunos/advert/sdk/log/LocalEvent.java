/*
 * Singleton that reports the start, show and end of an advert twice: once to the Android EventLog
 * under three fixed integer tags, and once to Platform. Each method accepts a null ResourceInfo
 * and then falls back to site "unknown" and duration 0.
 */
package com.yunos.advert.sdk.log;

import android.util.EventLog;

import com.yunos.advert.sdk.model.ResourceInfo;
import com.yunos.advert.sdk.util.Platform;

public class LocalEvent {

    private static final int EVENT_START_TAG = 69000;

    private static final int EVENT_SHOW_TAG = 69001;

    private static final int EVENT_END_TAG = 69002;

    private static final String TAG = "LogManager:";

    private static LocalEvent mInstance = null;

    private static final Object mLock = new Object();

    private LocalEvent() {

    }

    /**
     * Created lazily: the second null check inside the lock stops two threads that both saw null
     * from building two instances.
     */
    public static LocalEvent getInstance() {

        if(mInstance == null) {
            synchronized(mLock) {
                if(mInstance == null) {
                    mInstance = new LocalEvent();
                }
            }
        }

        return mInstance;
    }

    public void onStartEvent(ResourceInfo info) {

        int duration = 0;

        String sitename = "unknown";
        if(info != null) {
            duration = info.getDuration();
            sitename = info.getSiteName();
        }

        // The EventLog entry gets the duration with a fixed package string and not the site name;
        // only Platform receives the site.
        EventLog.writeEvent(EVENT_START_TAG, duration, "com.yunos.advert.service");

        Platform.onAdvertStart(sitename, duration);
    }

    public void onShowEvent(ResourceInfo info) {

        String siteName = "unknown";
        int duration = 0;
        if(info != null) {
            duration = info.getDuration();

            siteName = info.getSiteName();
        }

        // Unlike start and end, the show entry in the EventLog carries the site name.
        EventLog.writeEvent(EVENT_SHOW_TAG, duration, siteName);

        Platform.onAdvertShow(siteName, duration);

    }

    public void onEndEvent(ResourceInfo info) {

        String siteName = "unknown";
        int exposureDuration = 0;
        if(info != null) {
            // Platform gets the time actually played, while the EventLog gets the full duration;
            // an ad of duration 15 with 5 played logs 15 and reports 5.
            exposureDuration = info.getPlayedDuration();

            siteName = info.getSiteName();
        }

        EventLog.writeEvent(EVENT_END_TAG, info != null ? info.getDuration() : 0, "com.yunos.advert.service");

        Platform.onAdvertEnd(siteName, exposureDuration);

    }
}
