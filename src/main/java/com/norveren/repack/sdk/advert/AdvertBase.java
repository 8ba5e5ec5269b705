/*
 * Runs a list of adverts as a small state machine on the main thread. showAdData loads the list
 * and resets index, and next advances index and chooses how to show the ad. A one-second Handler
 * tick lowers remaining; at zero, endCurrent reports the seconds shown and calls next again. For
 * video ads, the caller's player must call onPrepared to start counting and may call onCompletion
 * to end the ad early. The counting flag and removeCallbacks keep stray ticks from acting after a
 * stop.
 */
package com.norveren.repack.sdk.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.bean.AdListResultBean;
import cn.braletor.ott.lib.okhttp.AdRequestHelper;
import cn.braletor.ott.lib.okhttp.RequestJobObjectResponseListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveren.repack.sdk.ImageLoaderUtil;
import com.norveren.repack.sdk.Repacker;
import com.norveren.repack.sdk.SdkConstants;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the adverts of one ad list, one after the other. An image advert is shown in the caller's
 * image view for its duration; a video advert is handed to the caller's player through
 * AdvertListener.onAdvertPause(url), and its countdown runs from the player's onPrepared until
 * the duration ends or the player's onCompletion. The remaining seconds show in the caller's text
 * view. After the last advert the layout is hidden and AdvertListener.onAdvertFinish is called.
 * Each ad is read by its list fields "mtype" (1 = video), "url", "duration" (seconds), "logid",
 * "adid" and "logdate"; the time an ad was shown is reported back to the ad server.
 */
public abstract class AdvertBase {

    private static final String TAG = "TEA";
    /**
     * Seconds used when an ad has no positive duration.
     */
    private static final int DEFAULT_DURATION = 5;

    protected Context context;
    protected Repacker.IniListener iniListener;
    protected Repacker.AdvertListener advertListener;
    protected ImageView imageView;
    protected TextView textView;
    /** The action (media type) the advert is shown for. */
    protected String adType;
    protected RelativeLayout layout;

    /**
     * Ads from the last showAdData call as fastjson objects; index points at the one being shown
     * and is -1 before the first.
     */
    private final List<JSONObject> ads = new ArrayList<JSONObject>();
    private int index = -1;
    /**
     * Seconds left for the current ad. shown counts the ticks already counted, and that count is
     * what gets reported.
     */
    private int remaining;
    private int shown;
    /**
     * True only between startCountdown and stopCountdown, so a tick that still runs after a stop
     * returns without changing anything.
     */
    private boolean counting;
    /**
     * Bound to the main looper, so ticks and the view updates they make run on the UI thread
     * whichever thread starts the countdown.
     */
    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            // For example, duration 3 shows 3, then 2, 1 and 0 over three ticks; at 0, endCurrent
            // reports shown = 3.
            remaining--;
            shown++;
            showCount();
            if (remaining <= 0) {
                endCurrent();
            } else {
                // Each tick schedules the next, so exactly one is pending while counting.
                tickHandler.postDelayed(this, 1000);
            }
        }
    };

    protected void attachLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    /** Starts the adverts of a fetched list; an empty list finishes at once. */
    protected void showAdData(AdListResultBean.DataBean data) {
        // Any countdown from a previous list is stopped first, so its ticks cannot advance the new
        // list.
        stopCountdown();
        ads.clear();
        if (data != null && data.getAdlist() != null) {
            for (Object item : data.getAdlist()) {
                // Items that fastjson does not turn into an object are skipped.
                Object json = JSON.toJSON(item);
                if (json instanceof JSONObject) {
                    ads.add((JSONObject) json);
                }
            }
        }
        // -1 makes next move to index 0.
        index = -1;
        next();
    }

    private JSONObject current() {
        return index >= 0 && index < ads.size() ? ads.get(index) : null;
    }

    private static boolean isVideo(JSONObject ad) {
        // mtype is compared as text, so only "1" marks a video. Anything else, a missing field
        // included, is treated as an image.
        return "1".equals(ad.getString("mtype"));
    }

    private void next() {
        // Moving past the last ad makes current return null, which finishes the whole run.
        index++;
        JSONObject ad = current();
        if (ad == null) {
            finishAdvert();
            return;
        }
        String url = ad.getString("url");
        int duration = ad.getIntValue("duration");
        // A missing, zero or negative duration becomes 5 seconds.
        remaining = duration > 0 ? duration : DEFAULT_DURATION;
        shown = 0;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        // A video can only be shown with a listener to play it, and an image only with a view to
        // show it.
        if (isVideo(ad) && !TextUtils.isEmpty(url) && advertListener != null) {
            // the player plays the advert; the countdown starts when it is prepared
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            // The full duration is shown, but counting waits for onPrepared.
            showCount();
            advertListener.onAdvertPause(url);
        } else if (!isVideo(ad) && !TextUtils.isEmpty(url) && imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().downLoadImage(context, imageView, url, false, false, null, null);
            // The countdown starts right after the load is requested, not when the image appears.
            startCountdown();
        } else {
            Log.d(TAG, "advert " + index + " cannot be shown here, skipped");
            // Skipped ads are not reported. The recursion goes on until an ad can be shown or the
            // list ends.
            next();
        }
    }

    private void showCount() {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            // Never shows a negative number.
            textView.setText(String.valueOf(Math.max(remaining, 0)));
        }
    }

    private void startCountdown() {
        counting = true;
        showCount();
        // Any pending tick is removed first, so a restart never leaves two ticks running.
        tickHandler.removeCallbacks(tick);
        tickHandler.postDelayed(tick, 1000);
    }

    private void stopCountdown() {
        counting = false;
        tickHandler.removeCallbacks(tick);
    }

    /** The current advert is over: its time is reported and the next one starts. */
    private void endCurrent() {
        stopCountdown();
        JSONObject ad = current();
        if (ad != null) {
            // shown is the number of ticks counted, so a video that completes early reports fewer
            // seconds than its duration.
            reportDuration(ad, shown);
        }
        next();
    }

    /** The player has prepared the video advert: its countdown starts. */
    public void onPrepared(IMediaPlayer mp) {
        JSONObject ad = current();
        // Only the first prepare starts counting. A later onPrepared while counting, or one during
        // an image ad, is ignored.
        if (ad != null && isVideo(ad) && !counting) {
            startCountdown();
        }
    }

    /** The player has played the video advert to its end. */
    public void onCompletion(IMediaPlayer mp) {
        JSONObject ad = current();
        // A completion during an image ad is ignored. A video that completes before its countdown
        // ends finishes early.
        if (ad != null && isVideo(ad)) {
            endCurrent();
        }
    }

    /** Stops the adverts without telling the listener (the caller stops them itself). */
    public void stopAdvert() {
        stopCountdown();
        // With the list cleared and index reset, later onPrepared or onCompletion calls find no
        // current ad and do nothing.
        ads.clear();
        index = -1;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    private void finishAdvert() {
        // The views are hidden before the listener is told that the adverts ended.
        stopAdvert();
        if (advertListener != null) {
            advertListener.onAdvertFinish();
        }
    }

    private void reportDuration(JSONObject ad, int seconds) {
        String logId = ad.getString("logid");
        String adId = ad.getString("adid");
        String logDate = ad.getString("logdate");
        // The signed text joins app key, device id, app secret, ad id, log id and sign key in that
        // order; any change in order or values changes the sign.
        String sign = AdvertConfig.sign(AdvertConfig.appKey + AdvertConfig.deviceId + AdvertConfig.appSecret
                + adId + logId + AdvertConfig.signKey, "UTF-8");
        // The ad's own "postionid", log id, ad id and log date go with the counted seconds and the
        // fixed "0". The answer is only logged.
        AdRequestHelper.reportPlayDuration(AdvertConfig.serverUrl() + "ad/upPlayDuration.action",
                AdvertConfig.apiVersion, AdvertConfig.deviceId, AdvertConfig.channelId, SdkConstants.appCode,
                AdvertConfig.appKey, AdvertConfig.appSecret, AdvertConfig.adId, ad.getString("postionid"),
                logId, adId, logDate, String.valueOf(seconds), AdvertConfig.encodedInfo, "0", sign,
                new RequestJobObjectResponseListener<AdListResultBean>() {
                    @Override
                    public void onSuccess(AdListResultBean response) {
                        Log.d(TAG, "advert duration reported");
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Log.d(TAG, "advert duration not reported: " + errorCode + " " + msg);
                    }
                });
    }
}
