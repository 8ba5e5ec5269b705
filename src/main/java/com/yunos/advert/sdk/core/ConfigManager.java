/*
 * Holds advert configuration and a forward-only timeline saved in the "advertconfig" shared
 * preferences. The constructor loads the saved timeline, then reads the sleep-timeout threshold
 * from a system JSON file and after that from a debug system property, so the property overrides
 * the file. onBoot writes the resulting value into the system setting. The timeline is advanced by
 * onStart, network hints and getTimeline, and getTimelineInterface returns the most recently
 * constructed instance.
 */
package com.yunos.advert.sdk.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.EventHandler;
import com.yunos.advert.sdk.util.FileUtils;
import com.yunos.advert.sdk.util.Platform;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager implements TimelineInterface, EventHandler {
    private static final String TAG = "ConfigManager:";

    private static final String LOCAL_RECORD_NAME = "advertconfig";

    private static final String KEY_TIMELINE = "timeline";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_AWAKEN_THRESHOLD = "awaken_switch_threshold";

    /**
     * Null until the first constructor runs; each new instance replaces it.
     */
    private static ConfigManager mThis = null;
    private Context mContext = null;

    // the key for the system setting
    private String ADVERT_SLEEP_TIMEOUT = "advert_sleep_timeout";
    /**
     * Value onBoot writes; replaced first by the config file, then by the debug property.
     */
    private String DEFAULT_ADVERT_SLEEP_TIMEOUT = "7200000";

    private SharedPreferences mRecord = null;
    /**
     * Floor for the timeline when nothing is saved; updateTimeline ignores any time not later than
     * mCurrentTimestamp.
     */
    private long mBuiltinStartTimestamp = 1449824562000l;
    private long mCurrentTimestamp = mBuiltinStartTimestamp;

    public ConfigManager(Context context) {
        mContext = context;

        mRecord = mContext.getSharedPreferences(LOCAL_RECORD_NAME, Context.MODE_PRIVATE);
        mCurrentTimestamp = mRecord.getLong(KEY_TIMELINE, mBuiltinStartTimestamp);
        mThis = this;

        readSystemConfig();
        readDebugConfig();
    }

    private boolean readDebugConfig() {
        // A non-empty debug.advert.awaken.tt property replaces the threshold as given, without the
        // numeric check readConfig applies.
        String threshold = Platform.getSystemProperty("debug.advert.awaken.tt", null);
        if (!TextUtils.isEmpty(threshold)) {
            DEFAULT_ADVERT_SLEEP_TIMEOUT = threshold;
            Logger.d(TAG, "read debug threshold=" + threshold);
            return true;
        } else {
            return false;
        }
    }

    private boolean readSystemConfig() {
        boolean success = false;
        // A missing file leaves the default; a read failure passes null content to readConfig,
        // which then returns false.
        File configFile = new File("/system/media/advert/config.json");
        Logger.d(TAG, "readSystemConfig");
        if (configFile.exists()) {
            String content = null;
            try {
                content = FileUtils.readTextFile(configFile, 0, null);
            } catch (IOException e) {
                Logger.e(TAG, "read " + configFile.getName() + " failed " + e);
            }

            success = readConfig(content);
        }

        return success;
    }

    /**
     * Expects a "config" object holding "awaken_switch_threshold". Returns true whenever that
     * object exists, even if the threshold is missing, negative or not a number; only a
     * non-negative parseable value replaces the default, so "3600000" is taken while "-1" and
     * "abc" are ignored.
     */
    private boolean readConfig(String content) {
        boolean success = false;
        if (!TextUtils.isEmpty(content)) {
            JSONObject root;
            try {
                root = new JSONObject(content);
            } catch (JSONException e) {
                Logger.e(TAG, "readConfig failed", e);
                return success;
            }

            JSONObject config = root.optJSONObject(KEY_CONFIG);
            if (config == null) {
                Logger.d(TAG, "readConfig no config");
            } else {
                try {
                    String threshold = config.optString(KEY_AWAKEN_THRESHOLD);
                    long tt = -1;
                    if (!TextUtils.isEmpty(threshold)) {
                        tt = Long.parseLong(threshold);
                    }
                    if (tt >= 0) {
                        Logger.d(TAG, "read threshold=" + threshold);
                        DEFAULT_ADVERT_SLEEP_TIMEOUT = threshold;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "parseLong failed: " + e);
                }

                success = true;
            }
        }

        return success;
    }

    public static TimelineInterface getTimelineInterface() {
        return mThis;
    }

    @Override
    public void onBoot() {
        ContentResolver resolver = mContext.getContentResolver();
        Logger.d(TAG, "awaken_switch_threshold=" + DEFAULT_ADVERT_SLEEP_TIMEOUT);
        Settings.System.putString(resolver, ADVERT_SLEEP_TIMEOUT, DEFAULT_ADVERT_SLEEP_TIMEOUT);
    }

    @Override
    public void onStart(String reason) {
        updateTimeline();
    }

    @Override
    public void onNetworkHint(long timestamp) {
        updateTimeline(timestamp);
    }

    private void updateTimeline() {
        updateTimeline(-1);
    }

    /**
     * A tt of zero or less means now. The value is stored and saved only when later than the
     * current one, so an older network hint is dropped; apply writes the preferences
     * asynchronously.
     */
    private void updateTimeline(long tt) {
        Logger.d(TAG, "updateTimeline: " + tt);
        if (tt <= 0) {
            tt = System.currentTimeMillis();
        }
        if (tt > mCurrentTimestamp) {
            synchronized (this) {
                mCurrentTimestamp = tt;
            }

            SharedPreferences.Editor editor = mRecord.edit();
            editor.putLong(KEY_TIMELINE, mCurrentTimestamp);
            editor.apply();
        }
    }

    @Override
    public long getTimeline() {
        synchronized (this) {
            updateTimeline();
            return mCurrentTimestamp;
        }
    }
}
