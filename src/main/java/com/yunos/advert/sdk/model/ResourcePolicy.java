/*
 * Tracks per-resource play failures in a private SharedPreferences file so repeated failures
 * suspend downloads of that resource. Each key is the lowercased md5, holding the cumulative
 * failure count, plus "omit." followed by the md5, holding the number of download requests still
 * to refuse. playError adds to the count and sets the omit counter once it reaches
 * THRESHOLD_TO_BLACKLIST. allowDownload refuses and decrements while the omit counter is positive,
 * and playSuccess erases every record. Each error is also reported through LogManager with the
 * stored counts.
 */
package com.yunos.advert.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.Workspace;

import java.util.Map;

public class ResourcePolicy implements ResourcePolicyInterface {

    private final static String TAG = "ResourcePolicy:";

    /**
     * 加入黑名单最小的播放失败次数
     */
    private final static int THRESHOLD_TO_BLACKLIST = 3;

    /**
     * Name of the SharedPreferences file, opened in private mode from the workspace context.
     */
    private final static String BLACKLIST_RECORD = "advertblacklist";

    /**
     * Prefix for the key counting remaining refused downloads; the plain md5 key holds the failure
     * count.
     */
    private final static String OMIT_PREFIX = "omit.";

    private SharedPreferences mBlacklistRecord = null;
    private Workspace mWorkspace = null;
    private LogManager mLogManager = null;

    public ResourcePolicy(Workspace workspace, LogManager logManager) {
        mWorkspace = workspace;
        mLogManager = logManager;
        mBlacklistRecord = mWorkspace.getContext().getSharedPreferences(BLACKLIST_RECORD, Context.MODE_PRIVATE);
    }

    /* (non-Javadoc)
     * @see com.yunos.advert.sdk.model.ResourcePolicyInterface#playError(java.lang.String, java.lang.String, java.lang.String, int)
     */
    @Override
    public boolean playError(String siteName, String url, String md5, int errorCode) {
        Logger.e(TAG, "playError: md5=" + md5 + " n=" + errorCode);
        // errorCode is added as the number of new failures; true is returned only if something was
        // recorded, which needs a non-empty md5 and a positive code.
        int currentErrorCount = addOmitUpdateRecord(md5, errorCode);
        boolean bl = currentErrorCount > 0;
        onPlayedError(siteName, url, md5);
        return bl;
    }

    /**
     * Reads the counts after addOmitUpdateRecord has committed, so the event carries the updated
     * totals.
     */
    private void onPlayedError(String siteName, String url, String md5) {
        // A null md5 is read as empty, so its recorded counts come back as zero.
        String flag = md5 == null ? "" : md5.toLowerCase();
        String omitFlag = OMIT_PREFIX + flag;
        LogManager.ExposureErrorEvent errorEvent = mLogManager.getExposureErrorEvent(siteName);
        errorEvent.setMd5(md5);
        errorEvent.setUrl(url);
        int times = mBlacklistRecord.getInt(flag, 0);
        int omitTimes = mBlacklistRecord.getInt(omitFlag, 0);
        errorEvent.setErrorTimes(times + "");
        errorEvent.setOmitTimes(omitTimes + "");
        mLogManager.commitEvent(errorEvent);

    }

    /* (non-Javadoc)
     * @see com.yunos.advert.sdk.model.ResourcePolicyInterface#playFailed(java.lang.String, int)
     */
    @Override
    public void playFailed(String md5, int errorCode) {
        // Only logs; no counts are changed.
        Logger.e(TAG, "playFailed: md5=" + md5 + " n=" + errorCode);
    }

    /* (non-Javadoc)
     * @see com.yunos.advert.sdk.model.ResourcePolicyInterface#allowDownload(java.lang.String)
     */
    @Override
    public boolean allowDownload(String md5) {
        // With an omit counter of 3, the next three calls return false and lower it to 2, 1, then
        // remove it, and the fourth call returns true.
        boolean shouldOmitUpdate = shouldOmitUpdate(md5);
        if (shouldOmitUpdate) {
            decOmitUpdateRecord(md5);
        }
        return !shouldOmitUpdate;
    }

    /**
     * The result is positive when the smaller of the omit and failure counts is above zero.
     */
    private boolean shouldOmitUpdate(String md5) {

        // A null or empty md5 is always refused, and decOmitUpdateRecord leaves it unchanged.
        if (md5 != null && !"".equals(md5)) {
            String flag = md5.toLowerCase();
            String omitFlag = OMIT_PREFIX + flag;
            int failedCount = mBlacklistRecord.getInt(flag, 0);
            int omitCount = mBlacklistRecord.getInt(omitFlag, 0);
            // Negative stored values are treated as zero, which allows the download.
            if (omitCount < 0 || failedCount < 0) {
                Logger.e(TAG, "fatal: internal error omitCount=" + omitCount + " failedCount=" + failedCount);
                omitCount = 0;
                failedCount = 0;
            }
            if (omitCount > failedCount) {
                Logger.e(TAG, "fatal: internal error omitCount=" + omitCount + " failedCount=" + failedCount);
            } else {
                failedCount = omitCount;
            }
            if (failedCount <= 0) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Lowers the omit counter by one, bounded by the failure count, and removes the key when it
     * reaches zero; the failure count itself is left as is.
     */
    private void decOmitUpdateRecord(String md5) {
        if (md5 != null && !"".equals(md5)) {
            String flag = md5.toLowerCase();
            String omitFlag = OMIT_PREFIX + flag;
            int value = mBlacklistRecord.getInt(flag, 0);
            int omitCount = mBlacklistRecord.getInt(omitFlag, 0);
            if (omitCount > value) {
                Logger.e(TAG, "fatal: internal error omitCount=" + omitCount + " failedCount=" + value);
            } else {
                value = omitCount;
            }
            if (value <= 0) {
                return;
            }
            value--;
            SharedPreferences.Editor et = mBlacklistRecord.edit();
            if (value > 0) {
                et.putInt(omitFlag, value);
                Logger.d(TAG, "dec omit " + flag + " to " + value);
            } else {
                et.remove(omitFlag);
                Logger.d(TAG, "remove omit " + flag);
            }
            et.commit();
        }

    }

    /**
     * Removes every key, for all resources, and commits only when the file holds something.
     */
    private void clearOmitUpdateRecord() {
        Map<String, ?> map = mBlacklistRecord.getAll();
        if (map.size() > 0) {
            SharedPreferences.Editor et = mBlacklistRecord.edit();
            et.clear();
            et.commit();
            Logger.dv(TAG, "clear blacklist");
        }
    }

    /**
     * Failure count example: a stored 2 plus n = 1 gives 3, which reaches the threshold, so the
     * omit counter is also set to 3; below the threshold the omit key is removed.
     */
    protected int addOmitUpdateRecord(String md5, int n) {
        int currrentErrorTimes = 0;
        if (!TextUtils.isEmpty(md5) && n > 0) {
            String flag = md5.toLowerCase();
            String omitFlag = OMIT_PREFIX + flag;
            int value = mBlacklistRecord.getInt(flag, 0);
            if (value < 0) {
                value = 0;
            }
            value += n;
            SharedPreferences.Editor et = mBlacklistRecord.edit();
            // Clearing first means the file keeps only this md5's two keys, and counts for any
            // other resource are dropped.
            et.clear();
            et.putInt(flag, value);
            if (value >= THRESHOLD_TO_BLACKLIST) {
                et.putInt(omitFlag, value);
            } else {
                et.remove(omitFlag);
            }
            et.commit();
            currrentErrorTimes = value;
            Logger.e(TAG, "player error total " + value + " times");
        }
        return currrentErrorTimes;
    }

    @Override
    public boolean playSuccess(String md5) {
        clearOmitUpdateRecord();
        return false;
    }

}
