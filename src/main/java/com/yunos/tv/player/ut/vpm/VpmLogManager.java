/*
 * Collects timing, seek, stall and error measurements for one playback at a time and reports them
 * through MotuVideoPlayerMonitor, but only while ClearCacheViewHolder.monitorSwitch equals 1. A
 * single shared instance holds all state, and onVideoToPlay resets it for each new playback.
 * Player and ad hooks then record costs under short keys in a statistics object; the
 * VideoPlayStatisticsInfo getters read those same keys. commitPlayBegin sends a "begin" record,
 * and onPlayEnd sends one "end" record after it. Stalls are opened and closed by onImpairmentStart
 * and onImpairmentEnd and paired with segment download details from onTsInfo under a lock on the
 * class. A stall that ends before its segment details arrive waits in a pending list until the
 * next onTsInfo call.
 */
package com.yunos.tv.player.ut.vpm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.common.SplitTimeLogger;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ut.PlayerUtParams;
import com.yunos.tv.player.ut.PlayerUtTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Every public hook mutates shared fields without synchronization, except the stall record and the
 * pending list, which are guarded by VpmLogManager.class.
 */
public class VpmLogManager {
    /**
     * Read once, when the instance is created. It gates verbose logging, the split timer and the
     * extra "aliyingshiTime" field in committed records.
     */
    private boolean debug = OTTPlayer.isDebug();

    /**
     * Holder idiom: the nested class is initialised on the first getInstance call, so the instance
     * is built lazily and exactly once by the JVM's class-initialisation rules.
     */
    private static class SingletonHolder {
        private static final VpmLogManager instance = new VpmLogManager();
    }

    public static final VpmLogManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isAdPlaybackEnabled() {
        return false;
    }

    /**
     * Start stamps for the URL requests, in elapsedRealtime milliseconds. onVideoToPlay sets them
     * to "now", and the first onVideoPlayUrlRequest of each kind overwrites them.
     */
    private long videoUrlStartTime;
    private long adUrlStartTime;

    /**
     * Start stamps for player preparation. They also serve as the origin for cdn_url_reqd and for
     * the ten-second stall warm-up check.
     */
    private long videoPrepareStartTime;
    private long adPrepareStartTime;

    /**
     * Origin for b_latency when an ad was played. It is set at ad start and moved to the ad end in
     * onAdEnd, so b_latency then counts from when the ad finished.
     */
    private long adStartTime;
    private long firstFrameTime;

    /**
     * Used only to log the ad play span in onAdEnd.
     */
    private long adPlayStartTime;

    /**
     * hadAd stays true for the rest of the playback once any ad starts; it selects which b_latency
     * formula the first-frame hooks use.
     */
    private boolean adPlaying;
    private boolean hadAd;
    /**
     * firstFrameShown gates stall tracking, while privateFirstFrameShown only makes
     * onPrivateFirstFrameShow run once.
     */
    private boolean firstFrameShown;
    private boolean privateFirstFrameShown;

    /**
     * The ad pause window; onAdResume adds its length to ad_play_duration.
     */
    private long adPauseEndTime;
    private long adPauseStartTime;

    private long adMergeStartTime;

    /**
     * Reported as adMergeUrlCost and added into ff_duration by onAdStart; it stays 0 unless a
     * PROGRAM_PRE merge end is seen.
     */
    private long adMergeCost;

    /**
     * When equal to "dlan_youku", onVideoError returns before building or sending anything.
     */
    private String playMethod;

    /**
     * UPS请求各阶段耗时
     */
    public long ckeyCost;

    /**
     * Copied in by onUpsOk and sent by fillCostStatistics with both the begin and the end records.
     */
    public long netCost;

    public long serverCost;

    public long jsonParserCost;

    /** 换定义开始 */
    public void onChangeDefinitionStart() {
        Logger2.d(TAG, "onChangeDefinitionStart ...");
        // While true, onImpairmentStart and onImpairmentEnd ignore stalls, so buffering caused by
        // a definition switch is not counted.
        changingDefinition = true;
    }

    /** 换定义结束 */
    public void onChangeDefinitionEnd() {
        Logger2.d(TAG, "onChangeDefinitionEnd ...");
        changingDefinition = false;
    }

    //seekcount
    private int seekCount = 0;
    //seek start time
    private long seekStartTime = 0;
    //seek end time
    private long seekEndTime = 0;
    //seek中
    private boolean seeking = false;


    /*
     * OnSeek... 方法需要成对调用
     */

    /** seek开始 */
    public void onSeekStart() {
        // The guard stops a repeated start from double counting; onSeekEnd clears it only when the
        // measured cost is in range.
        if (!seeking) {
            seeking = true;
            seekCount++;
            seekStartTime = SystemClock.elapsedRealtime();
            updateVideoPlayStatistic("seek_count", seekCount);
        }
    }

    /** seek结束 */
    public void onSeekEnd() {
        // Stamped even when no seek is open, so the stall gate's "time since seek end" counts from
        // the last onSeekEnd call of any kind.
        seekEndTime = SystemClock.elapsedRealtime();
        if (seeking) {
            // Current accumulated seek_duration, to which this seek's cost is added.
            double seekDuration = this.getSeekDuration2();
            double seekCost = (double)(seekEndTime - seekStartTime);
            //合法性检测
            if (seekCost < 0 || seekCost > ERROR_SEEK_THRESHOLD) {
                // A cost below 0 or above ERROR_SEEK_THRESHOLD adds nothing. seekStartTime is
                // zeroed but seeking stays true, so onSeekStart ignores new starts and the next
                // onSeekEnd measures from 0.
                seekStartTime = 0;
            } else {
                // Accumulates: if seek_duration was 1200 and this seek started at 40000 and ended
                // at 40300, the stored value becomes 1500.
                getInstance().updateVideoPlayStatistic("seek_duration",
                                                       seekDuration + (seekEndTime - seekStartTime));
                seekStartTime = 0;
                seeking = false;
            }
        }
    }

    /**
     * Falls back to 0 when no statistics object exists, so callers adding to it start from zero.
     */
    public double getAdPlayDuration2() {
        if (videoInfo != null && videoInfo.getVideoPlayStatisticsInfo() != null) {
            return videoInfo.getVideoPlayStatisticsInfo().getAdPlayDuration();
        }
        return 0;
    }

    public double getSeekDuration2() {
        if (videoInfo != null && videoInfo.getVideoPlayStatisticsInfo() != null) {
            return videoInfo.getVideoPlayStatisticsInfo().getSeekDuration();
        }
        return 0;
    }

    public boolean isSeeking() {
        return seeking;
    }

    /**
     * videoInfo is created in the constructor, so these pass-throughs can run before
     * onVideoToPlay, writing into whatever objects VideoInfo starts with.
     */
    public void updateMediaInfo(String key, Object value) {
        videoInfo.updateMediaInfo(key, value);
    }

    public boolean hasVideoPlayStatistic(String key) {
        return videoInfo.hasVideoPlayStatisticsInfo(key);
    }

    /**
     * All statistics writes in this class go through here; keys are the short names read back by
     * VideoPlayStatisticsInfo, for example "ff_duration" and "b_latency".
     */
    public void updateVideoPlayStatistic(String key, double value) {
        if (debug) {
            Logger2.d(TAG, "updateVideoPlayStatisticsInfo key "+ key + " value " + value);
        }
        videoInfo.updateVideoPlayStatisticsInfo(key, value);
    }

    /** 起播开始 */
    public void onVideoToPlay(boolean isAudio) {
        // Starts a new playback. Every flag, counter and segment field is cleared, and each timer
        // is set to now. A cost whose start hook never fires is therefore measured from this call.
        // Any exception is printed and swallowed, leaving later fields unreset.
        try {
            vvBegun = false;
            vvEnded = false;

            // Only "playWay" survives the clear; onVideoError and commitImpairmentStatistic read
            // it, and fall back to "net" if it is missing.
            if (playParams != null) {
                playParams.clear();
                playParams.put("playWay", "net");
            }
            // New media and statistics objects drop the previous playback's keys, which re-arms
            // the once-only checks that use hasVideoPlayStatistic, such as ad_prepare and
            // b_latency.
            videoInfo.updateImpairmentInfo(null);
            videoInfo.initMediaInfo(new MediaInfo());
            videoInfo.initVideoPlayStatisticsInfo(new VideoPlayStatisticsInfo());

            // Clears stall bookkeeping, including records still waiting for segment details, so no
            // stall carries over into the next playback.
            impairmentStarted = false;
            currentImpairment = null;
            pendingImpairments.clear();
            longImpairmentCount = 0;
            longImpairmentTotal = 0;
            impairmentCount = 0;
            impairmentDurationTotal = 0;

            // Clears the last-seen segment details that a new stall would copy into its prev
            // fields.
            tsReceiveTime = 0;
            tsIndex = 0;
            tsFirstSend = 0;
            tsFirstBack = 0;
            tsLastBack = 0;
            tsBitRate = 0;
            tsDuration = 0;
            tsLength = 0;
            tsIp = "";
            tsHeaders = "";
            tsUrl = "";
            tsInfoReceived = false;
            tsInfoList.clear();

            videoId = "";
            videoName = "";

            seekCount = 0;
            // Opens the first play-time window; updatePlayDuration and the end commit add from
            // here.
            playStartTime = SystemClock.elapsedRealtime();
            seekStartTime = 0;
            seekEndTime = 0;
            seeking = false;
            changingDefinition = false;
            playDuration = 0;

            // Stored as 1 for audio and 0 otherwise; MediaInfo.getMediaType reads it and
            // toMotuMediaType maps it.
            videoInfo.updateMediaInfo("media_type", isAudio ? 1 : 0);

            videoUrlStartTime = SystemClock.elapsedRealtime();
            adUrlStartTime = SystemClock.elapsedRealtime();
            // Clearing these flags lets the first request and prepare hooks of the new playback
            // take fresh start stamps.
            videoUrlRequested = false;
            adUrlRequested = false;
            adPlayBefore = false;
            videoPlayBefore = false;
            adUrlCost = 0;
            videoUrlCost = 0;

            adPrepareStartTime = SystemClock.elapsedRealtime();
            videoPrepareStartTime = SystemClock.elapsedRealtime();
            adPrepareCost = 0;
            videoPrepareCost = 0;

            adStartTime = SystemClock.elapsedRealtime();
            hadAd = false;

            adPlayStartTime = SystemClock.elapsedRealtime();

            adPauseStartTime = SystemClock.elapsedRealtime();
            adPauseEndTime = SystemClock.elapsedRealtime();

            firstFrameTime = SystemClock.elapsedRealtime();
            firstFrameShown = false;

            adPlaying = false;
            privateFirstFrameShown = false;

            ckeyCost = 0;
            netCost = 0;
            serverCost = 0;
            jsonParserCost = 0;

            adMergeStartTime = SystemClock.elapsedRealtime();
            adMergeCost = 0;

            playMethod = null;

            Logger2.d(TAG, "onVideoToPlay statistic : " + videoInfo.getVideoPlayStatisticsInfo());
        } catch (Exception exception){
            exception.printStackTrace();
        }
        // In debug builds, the timer from the previous playback is dumped and a new one starts
        // with this call as its first split.
        if (debug) {
            restartSplitTimer();
            recordSplitTime("onVideoToPlay");
        }
    }

    /**
     * Marks the end record as already handled, so a following onPlayEnd sends nothing. Clearing
     * vvBegun also blocks stall tracking until the next begin commit.
     */
    public void onPlayStop() {
        try {
            vvBegun = false;
            vvEnded = true;
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Accumulated play time in milliseconds, built from windows that start at playStartTime; it is
     * stored as "duration" at the end commit.
     */
    private double playDuration = 0;

    /**
     * 更新播放时间
     */
    public void updatePlayDuration() {
        // Closes the current window and opens the next: with playStartTime 10000 and now 25000,
        // 15000 is added and the window restarts at 25000.
        playDuration += (double)(SystemClock.elapsedRealtime() - playStartTime);
        playStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Moves the window start without adding, so any time before this call is not counted.
     */
    public void onPlayStart() {
        if (debug) {
            recordSplitTime("onStart");
        }
        playStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * UPS数据解析成功
     */
    public void onUpsOk(long ckeyCost, long netCost, long serverCost, long jsonCost) {
        Logger2.d(TAG, "onUpsOK: ckeyCost = " + ckeyCost + " netCost = " + netCost
                       + " serverCost = " + serverCost + " jsonParserCost = " + jsonCost);
        if (debug) {
            recordSplitTime("onUpsOK");
        }
        this.ckeyCost = ckeyCost;
        this.netCost = netCost;
        this.serverCost = serverCost;
        this.jsonParserCost = jsonCost;
    }

    /**
     * 获取播放链接请求（广告贴片请求）
     */
    public void onVideoPlayUrlRequest(boolean isAd) {
        if (debug) {
            recordSplitTime("onVidoPlayUrlRequest." + isAd);
        }
        Logger2.d(TAG, "onVidoPlayUrlRequest isAdvert:"+isAd+" ,advertPlayBefore : "
                       +adPlayBefore+" videoPlayBefore : "+videoPlayBefore);
        if (isAd) {
            if (!adUrlRequested) {
                adUrlStartTime = SystemClock.elapsedRealtime();
                Logger2.d(TAG, "videoPlayBeforeUrlStart advertPlayUrlLoadingTimeStart:" + adUrlStartTime);
                adUrlRequested = true;
            }
        } else {
            if (!videoUrlRequested) {
                videoUrlStartTime = SystemClock.elapsedRealtime();
                Logger2.d(TAG, "videoPlayBeforeUrlStart videoPlayUrlLoadingTimeStart:" + videoUrlStartTime);
                videoUrlRequested = true;
            }
        }
    }

    /**
     * Nothing is recorded unless the matching request was seen. Every receive after it recomputes
     * the cost from the same start: a request at 1000 and a receive at 1350 store 350 under ad_urt
     * or url_req_time.
     */
    public void onVideoPlayUrlReceive(boolean isAd) {
        if (debug) {
            recordSplitTime("onVidoPlayUrlReceive." + isAd);
        }
        Logger2.d(TAG, "onVidoPlayUrlReceive isAdvert:" + isAd + " ,advertPlayBefore : " + adPlayBefore + " videoPlayBefore : " + videoPlayBefore);
        if (isAd) {
            if (adUrlRequested) {
                long advertPlayUrlLoadingTimeEndMs = SystemClock.elapsedRealtime();
                adUrlCost = advertPlayUrlLoadingTimeEndMs - adUrlStartTime;
                this.updateVideoPlayStatistic("ad_urt", adUrlCost);
                Logger2.d(TAG, "onVidoPlayUrlReceive advertPlayUrlLoadingTime:"+ adUrlCost);
            }
        } else {
            if (videoUrlRequested) {
                long videoPlayUrlLoadingTimeEndMs = SystemClock.elapsedRealtime();
                videoUrlCost = videoPlayUrlLoadingTimeEndMs - videoUrlStartTime;
                this.updateVideoPlayStatistic("url_req_time", videoUrlCost);
                Logger2.d(TAG, "onVidoPlayUrlReceive videoPlayUrlLoadingTime:"+ videoUrlCost);
            }
        }
    }

    /**
     * 单次有效播放开始
     */
    public void onVideoPlayBeforeStart(boolean isAd) {
        if (debug) {
            recordSplitTime("videoPlayBeforeStart." + isAd);
        }
        Logger2.d(TAG, "videoPlayBeforeStart isAdvert:" + isAd + " ,advertPlayBefore : " + adPlayBefore + " videoPlayBefore : " + videoPlayBefore);
        if (isAd) {
            if (!adPlayBefore) {
                adPlayBefore = true;
                Logger2.d(TAG, "videoPlayBeforeStart advertPlayPreparingTimeStart:" + adPrepareStartTime);
                adPrepareStartTime = SystemClock.elapsedRealtime();
            }
        } else {
            if (!videoPlayBefore) {
                videoPlayBefore = true;
                Logger2.d(TAG, "videoPlayBeforeStart videoPlayBeforePreparingTimeStart:"+ videoPrepareStartTime);
                videoPrepareStartTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * 单次有效播放结束
     */
    public void onVideoPlayBeforeEnd(boolean isAd) {
        if (debug) {
            recordSplitTime("videoPlayBeforeEnd." + isAd);
        }
        long advertPlayPreparingTime = 0;
        Logger2.d(TAG, "videoPlayBeforeEnd isAdvert:" + isAd + " ,advertPlayBefore : " + adPlayBefore + " videoPlayBefore : " + videoPlayBefore);
        if (isAd) {
            if (adPlayBefore) {
                if (!hasVideoPlayStatistic("ad_prepare")) {
                    advertPlayPreparingTime = SystemClock.elapsedRealtime() - adPrepareStartTime;
                    adPrepareCost = advertPlayPreparingTime;
                    this.updateVideoPlayStatistic("ad_prepare", advertPlayPreparingTime);
                }
            }
        } else {
            if (videoPlayBefore) {
                if (!hasVideoPlayStatistic("player_prepare")) {
                    advertPlayPreparingTime = SystemClock.elapsedRealtime() - videoPrepareStartTime;
                    videoPrepareCost = advertPlayPreparingTime;
                    this.updateVideoPlayStatistic("player_prepare", advertPlayPreparingTime);
                    Logger2.d(TAG, "videoPlayBeforeEnd videoPlayBeforePreparingTime:" + advertPlayPreparingTime);
                }
            }
        }
    }

    /**
     * 广告URL融合开始时机
     */
    public void onAdUrlMergeStart(AdSites sites) {
        if (debug) {
            recordSplitTime("onAdUrlMergeStart." + sites.getName());
        }
        if (sites == AdSites.PROGRAM_PRE) {
            Logger2.d(TAG, "onAdUrlMergeStart advertMergeUrlTimeStart:" + adPrepareStartTime);
            adMergeStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 广告URL融合结束时机
     */
    public void onAdUrlMergeEnd(AdSites sites) {
        if (debug) {
            recordSplitTime("onAdUrlMergeEnd." + sites.getName());
        }
        if (sites == AdSites.PROGRAM_PRE) {
            adMergeCost = SystemClock.elapsedRealtime() - adMergeStartTime;
            Logger2.d(TAG, "onAdUrlMergeStart advertMergeUrlCost:" + adMergeCost);
        }
    }

    /**
     * 贴片暂停
     */
    public void onAdPause() {
        adPauseStartTime = SystemClock.elapsedRealtime();
        adPauseEndTime = SystemClock.elapsedRealtime();
    }

    /**
     * 贴片唤醒
     */
    public void onAdResume() {
        // The end time is set to now before the span is computed, so pausePlayTime is now minus
        // the pause start time, and it is added to ad_play_duration when within range.
        adPauseEndTime = SystemClock.elapsedRealtime();
        long pausePlayTime = adPauseEndTime - adPauseStartTime;
        Logger2.d(TAG, " pausePlayTime = " + pausePlayTime);
        // Only spans above 0 and under 180 seconds count: a pause at 50000 and a resume at 53000
        // add 3000 to ad_play_duration, while a 200-second pause adds nothing.
        if (pausePlayTime > 0 && pausePlayTime < 180 * 1000) {
            double adPlayDuration = getInstance().getAdPlayDuration2();
            getInstance().updateVideoPlayStatistic("ad_play_duration", adPlayDuration + pausePlayTime);
        }
        adPauseEndTime = SystemClock.elapsedRealtime();
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    /**
     * 贴片播放开始
     */
    public void onAdStart() {
        if (debug) {
            recordSplitTime("onAdStart");
            restartSplitTimer();
            Logger2.d(TAG,"onAdStart isAdStart = " + adPlaying);
        }
        if (!adPlaying) {
            adPlaying = true;
            hadAd = true;
            adPlayStartTime = SystemClock.elapsedRealtime();
            adStartTime = SystemClock.elapsedRealtime();
            //广告视频准备、广告视频请求、视频请求, 加上融合
            long cost1 =  adPrepareCost + adUrlCost + videoUrlCost + adMergeCost;
            //广告prepare之前的网络耗时
            long cost2 =  SystemClock.elapsedRealtime() - adPrepareStartTime - adPrepareCost;
            long videoFirstFrameDuration = cost1 + cost2;
            this.updateVideoPlayStatistic("ff_duration", videoFirstFrameDuration);
            Logger2.d(TAG, "onAdStart videoFirstFrameDuration:" + cost1
                    + " videoPlayUrlLoadingTime : " + videoUrlCost
                    + " advertPlayPreparingTime : " + adPrepareCost
                    + " advertPlayUrlLoadingTime : " + adUrlCost
                    + " advertMergeUrlCost : " + adMergeCost
                    + " adUrlCDNCost : " + cost2);
        }
    }

    /**
     * 贴片播放结束
     */
    public void onAdEnd() {
        if (adPlaying) {
            adStartTime = SystemClock.elapsedRealtime();
            Logger2.d(TAG, "adPlayDuration = " + (adStartTime - adPlayStartTime));
            adPlayStartTime = adStartTime;
            adPlaying = false;
        }
    }

    /**
     * Computes cdn_url_reqd and b_latency once per playback and, unlike onFirstFrameShow, writes
     * them without checking for earlier values.
     */
    public void onPrivateFirstFrameShow() {
        if (debug) {
            recordSplitTime("onPrivateFirstFrameShow");
        }
        if (!privateFirstFrameShown) {
            // The time since player preparation ended, floored at 0; a value of 0 is not stored.
            long cdnUrlCost = SystemClock.elapsedRealtime() - videoPrepareStartTime - videoPrepareCost;
            if (cdnUrlCost < 0) {
                cdnUrlCost = 0;
            }
            if (cdnUrlCost > 0) {
                getInstance().updateVideoPlayStatistic("cdn_url_reqd", cdnUrlCost);
            }
            long bufferLatency = 0;
            // With an ad, the latency is the time since the ad started or ended. Without one, it
            // is the sum of phases: video URL 300 + ad URL 0 + prepare 500 + cdn 200 gives 1000.
            if (hadAd) {
                Logger2.d(TAG, "onPrivateFirstFrameShow hadAd = " + hadAd+ " onFirstFrameShow : " + (SystemClock.elapsedRealtime() - adStartTime));
                firstFrameTime = SystemClock.elapsedRealtime();
                bufferLatency =  SystemClock.elapsedRealtime() - adStartTime;
                updateVideoPlayStatistic("b_latency", bufferLatency);
            } else {
                Logger2.d(TAG, "onPrivateFirstFrameShow hadAd = " + hadAd+ " onFirstFrameShow : " + (videoUrlCost + adUrlCost + videoPrepareCost));
                firstFrameTime = SystemClock.elapsedRealtime();
                bufferLatency =  videoUrlCost + adUrlCost + videoPrepareCost + cdnUrlCost;
                updateVideoPlayStatistic("b_latency", bufferLatency);
            }
            Logger2.d(TAG, "onPrivateFirstFrameShow hadAd = " + hadAd
                    + " bufferLatency : " + bufferLatency
                    + " videoPlayUrlLoadingTime : " + videoUrlCost
                    + " advertPlayUrlLoadingTime : " + adUrlCost
                    + " videoPlayPreparingTime : " + videoPrepareCost
                    + " cdnUrlCost : " + cdnUrlCost);
            privateFirstFrameShown = true;
        }
    }

    /**
     * 首帧显示
     */
    public void onFirstFrameShow() {
        if (debug) {
            recordSplitTime("onFirstFrameShow");
            // With an ad, onAdStart already restarted the timer, so only ad-free playback restarts
            // it here.
            if (!hadAd) {
                restartSplitTimer();
            }
        }
        if (!firstFrameShown) {
            // Same floor-at-0 rule as in onPrivateFirstFrameShow: prepare start 20000, prepare
            // cost 500 and now 20800 give 300.
            long cost =  (SystemClock.elapsedRealtime() - videoPrepareStartTime - videoPrepareCost);
            if (cost < 0) cost = 0;
            if (!hasVideoPlayStatistic("cdn_url_reqd") && cost > 0) {
                getInstance().updateVideoPlayStatistic("cdn_url_reqd", cost);
            }
            long bufferLatency = 0;
            if (hadAd) {
                Logger2.d(TAG, "onFirstFrameShow hadAd = " + hadAd+ " onFirstFrameShow : " + (SystemClock.elapsedRealtime() - adStartTime));
                if (!hasVideoPlayStatistic("b_latency")) {
                    firstFrameTime = SystemClock.elapsedRealtime();
                    bufferLatency =  SystemClock.elapsedRealtime() - adStartTime;
                    updateVideoPlayStatistic("b_latency", bufferLatency);
                }
            } else {
                Logger2.d(TAG, "onFirstFrameShow hadAd = " + hadAd+ " onFirstFrameShow : " + (videoUrlCost + adUrlCost + videoPrepareCost));
                if (!hasVideoPlayStatistic("b_latency")) {
                    firstFrameTime = SystemClock.elapsedRealtime();
                    bufferLatency =  videoUrlCost + adUrlCost + videoPrepareCost + cost;
                    updateVideoPlayStatistic("b_latency", bufferLatency);
                }
            }
            Logger2.d(TAG, "onFirstFrameShow hadAd = " + hadAd
                    + " bufferLatency : " + bufferLatency
                    + " videoPlayUrlLoadingTime : " + videoUrlCost
                    + " advertPlayUrlLoadingTime : "+ adUrlCost
                    + " videoPlayPreparingTime : " + videoPrepareCost
                    + " cdnUrlCost : " + cost);
            firstFrameShown = true;
        }
    }

    /**
     * 提交起播统计（playType = begin）
     */
    public void commitPlayBegin() {
        try {
            if (vvBegun == false) { // only commit once.
                playDuration = 0;
                playStartTime = SystemClock.elapsedRealtime();

                IMediaInfo mediaInfo = videoInfo == null ? null : videoInfo.getMediaInfo();
                MotuMediaInfo MotuMediaInfo = new MotuMediaInfo();
                MotuMediaInfo.playType = "begin";
                // Falls back to "net" both when there is no media object and when the stored play
                // way is empty.
                MotuMediaInfo.playWay = mediaInfo == null ? "net": mediaInfo.getPlayWay();
                if (TextUtils.isEmpty(MotuMediaInfo.playWay)) {
                    MotuMediaInfo.playWay = "net";
                }
                MotuMediaInfo.mediaType = toMotuMediaType(mediaInfo == null ? 0 : mediaInfo.getMediaType());
                Map<String, String> extInfoData = new HashMap<String, String>();
                extInfoData.put("isCDN", mapPlayCdn(mediaInfo.getPlayCdn()));
                if (debug) {
                    if (extInfoData != null) {
                        extInfoData.put("aliyingshiTime", SystemClock.elapsedRealtime() + "");
                    }
                }
                MotuMediaInfo.extInfoData = extInfoData;
                // Set before the monitor switch is checked, so stall tracking and onPlayEnd work
                // even when nothing is actually sent.
                vvBegun = true;
                MotuStatisticsInfo MotuStatisticsInfo = new MotuStatisticsInfo();
                Map<String, Double> map = new ConcurrentHashMap<String, Double>();
                fillCostStatistics(map);
                map.put("impairmentFrequencyTotal", (double) 0);
                map.put("impairmentDurationTotal", (double) 0);
                MotuStatisticsInfo.extStatisticsData = map;
                if (debug && MotuMediaInfo != null && MotuStatisticsInfo != null) {
                    Logger2.d(TAG, "VVBegin \n MotuMediaInfo : " + MotuMediaInfo.toMap().toString() + " \n MotuStatisticsInfo : "+ MotuStatisticsInfo.toMap().toString());
                }
                if(ClearCacheViewHolder.monitorSwitch == 1){
                    MotuVideoPlayerMonitor.commitPlayKeyStatistics(MotuMediaInfo, MotuStatisticsInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the five cost fields as doubles; the begin and end records share this so their key
     * sets match.
     */
    private void fillCostStatistics(Map<String, Double> map) {
        if (map != null) {
            map.put("ckeyCost", ckeyCost * 1.0);
            map.put("netCost", netCost * 1.0);
            map.put("serverCost", serverCost * 1.0);
            map.put("jsonParserCost", jsonParserCost * 1.0);
            map.put("adMergeUrlCost", adMergeCost * 1.0);
        }
    }

    /**
     * 提交播放统计
     * @param playType     -- begin/end
     */
    private void commitVideoPlayStatistics(String playType) {
        IMediaInfo mediaInfo = videoInfo == null ? null : videoInfo.getMediaInfo();
        MotuMediaInfo MotuMediaInfo = new MotuMediaInfo();
        if (mediaInfo != null) {
            mediaInfo.updateValue("play_type", playType);
            MotuMediaInfo.videoFormat = mediaInfo.getVideoFormat();
            MotuMediaInfo.mediaType = toMotuMediaType(mediaInfo.getMediaType());
            MotuMediaInfo.videoWidth = mediaInfo.getVideoWidth();
            MotuMediaInfo.videoHeight = mediaInfo.getVideoHeight();
            MotuMediaInfo.videoCode = toMotuVideoCode(mediaInfo.getVideoCode());
            MotuMediaInfo.screenSize = mediaInfo.getScreenSize();
            MotuMediaInfo.beforeDurationAdtype = mediaInfo.getBeforeDurationAdType();
            MotuMediaInfo.playType = mediaInfo.getPlayType();
            MotuMediaInfo.playerCore = mediaInfo.getPlayerCore();
            MotuMediaInfo.videoProtocol = mediaInfo.getVideoProtocol();
            MotuMediaInfo.playWay = mediaInfo.getPlayWay();

            if (TextUtils.isEmpty(MotuMediaInfo.playWay)) {
                MotuMediaInfo.playWay = "net";
            }
            Map<String, String> extInfoData = new HashMap<String, String>();
            extInfoData.put("isCDN", mapPlayCdn(mediaInfo.getPlayCdn()));
            if (debug) {
                extInfoData.put("aliyingshiTime", SystemClock.elapsedRealtime() + "");
            }
            MotuMediaInfo.extInfoData = extInfoData;

            if (debug) {
                Logger2.d(TAG, "commitVideoPlayStatisticsInfo: videoFormat = " + MotuMediaInfo.videoFormat +" mediaType = " + MotuMediaInfo.mediaType+ " adtype = " + MotuMediaInfo.beforeDurationAdtype + " playType = " + MotuMediaInfo.playType);
            }

            IVideoPlayStatisticsInfo videoPlayStatisticsInfo = null;
            if (videoInfo != null) {
                videoPlayStatisticsInfo = videoInfo.getVideoPlayStatisticsInfo();
            }

            MotuStatisticsInfo MotuStatisticsInfo = new MotuStatisticsInfo();
            if (videoPlayStatisticsInfo != null) {
                // Closes the last play-time window before "duration" is stored and read back
                // below.
                playDuration += (double)(SystemClock.elapsedRealtime() - playStartTime);
                this.updateVideoPlayStatistic("duration", playDuration);

                MotuStatisticsInfo.videoFrameRate = videoPlayStatisticsInfo.getVideoFrameRate();
                MotuStatisticsInfo.avgVideoBitrate = videoPlayStatisticsInfo.getAvgVideoBitrate();
                MotuStatisticsInfo.avgKeyFrameSize = videoPlayStatisticsInfo.getAvgKeyFrameSize();

                MotuStatisticsInfo.impairmentFrequency = videoPlayStatisticsInfo.getImpairmentFrequency();
                MotuStatisticsInfo.impairmentDuration = videoPlayStatisticsInfo.getImpairmentDuration();
                MotuStatisticsInfo.impairmentDegree = videoPlayStatisticsInfo.getImpairmentDegree();

                // Negative timing values are clamped to 0 here, since the phase costs above are
                // differences of stamps and are not floored when stored.
                MotuStatisticsInfo.adPlayDuration = Math.max(0, videoPlayStatisticsInfo.getAdPlayDuration());
                MotuStatisticsInfo.videoPlayDuration = videoPlayStatisticsInfo.getVideoPlayDuration();

                MotuStatisticsInfo.bufferLatency = Math.max(0, videoPlayStatisticsInfo.getBufferLatency());
                MotuStatisticsInfo.videoFirstFrameDuration = Math.max(0, videoPlayStatisticsInfo.getVideoFirstFrameDuration());
                Logger2.d(TAG, "cost bufferLatency = " + MotuStatisticsInfo.bufferLatency
                               + " videoFirstFrameDuration = " + MotuStatisticsInfo.videoFirstFrameDuration
                               + " ckeyCost = " + ckeyCost
                               + " netCost = " + netCost
                               + " serverCost = " + serverCost
                               + " jsonCost = " + jsonParserCost);
                // The reported duration never exceeds video_play_duration: 90000 and 95000 give
                // 90000, and a missing video_play_duration gives 0.
                MotuStatisticsInfo.duration = Math.max(0, Math.min(MotuStatisticsInfo.videoPlayDuration, videoPlayStatisticsInfo.getDuration()));

                MotuStatisticsInfo.adUrlReqTime = Math.max(0, videoPlayStatisticsInfo.getAdUrlReqTime());
                MotuStatisticsInfo.adPlayerPrepare = Math.max(0, videoPlayStatisticsInfo.getAdPlayerPrepare());

                MotuStatisticsInfo.videoUrlReqTime = Math.max(0, videoPlayStatisticsInfo.getVideoUrlReqTime());
                MotuStatisticsInfo.videoPlayerPrepare = Math.max(0, videoPlayStatisticsInfo.getVideoPlayerPrepare());

                MotuStatisticsInfo.seekDuration = videoPlayStatisticsInfo.getSeekDuration();
                MotuStatisticsInfo.seekCount = videoPlayStatisticsInfo.getSeekCount();

                MotuStatisticsInfo.cdnUrlReqDuration = Math.max(0, videoPlayStatisticsInfo.getCdnUrlReqDuration());
                MotuStatisticsInfo.videoLocalCacheSize = videoPlayStatisticsInfo.getVideoLocalCacheSize();

                Map<String, Double> map = new ConcurrentHashMap<String, Double>();
                fillCostStatistics(map);
                // These totals count every stall, whereas im_frequency and im_duration count only
                // stalls longer than IMPAIRMENT_TS.
                map.put("impairmentFrequencyTotal", (double) impairmentCount);
                map.put("impairmentDurationTotal", (double) impairmentDurationTotal);
                MotuStatisticsInfo.extStatisticsData = map;
            }
            if (debug) {
                Logger2.d(TAG, "commitVideoPlayStatisticsInfo: impairmentFrequency = " + MotuStatisticsInfo.impairmentFrequency
                               + " bufferLatency = " + MotuStatisticsInfo.bufferLatency
                               + " videoFirstFrameDuration = " + MotuStatisticsInfo.videoFirstFrameDuration
                               + " duration = " + MotuStatisticsInfo.duration
                               + " seekDuration = " + MotuStatisticsInfo.seekDuration
                               + " seekCount = " + MotuStatisticsInfo.seekCount);
                if (MotuMediaInfo != null && MotuStatisticsInfo != null) {
                    Logger2.d(TAG, "VVEnd \n MotuMediaInfo : " + MotuMediaInfo.toMap().toString() + " \n MotuStatisticsInfo : "+ MotuStatisticsInfo.toMap().toString());
                }
            }
            if(ClearCacheViewHolder.monitorSwitch == 1){
                MotuVideoPlayerMonitor.commitPlayKeyStatistics(MotuMediaInfo, MotuStatisticsInfo);
            }
        }
    }

    /**
     * Together with vvBegun, ensures at most one end record per playback.
     */
    private boolean vvEnded = false;

    /**
     * 提交结束统计，只提交一次
     */
    public void onPlayEnd() {
        if (vvBegun && !vvEnded) {
            commitVideoPlayStatistics("end");
            vvEnded = true;
        }
    }

    /**
     * 播放出错上报（dlan_youku 播放方式不上报）
     */
    public void onVideoError(int errorCode, String errorMsg, int subCode, String errorInfo, String cdnIP, String url, String tsUrl) {
        if (playMethod != null && playMethod.equals("dlan_youku")) {
            Logger2.d(TAG, "onVideoError ignore, because mPlayMethod is "+playMethod);
            return;
        }
        // An error counts as "during play" once either prepare phase has started in this playback;
        // this picks the business type label and the flag passed to the monitor.
        boolean isAfterPlay = adPlayBefore || videoPlayBefore;
        final String subCodeMsg = "subCode:" + subCode;

        IMediaInfo mediaInfo = videoInfo == null ? null : videoInfo.getMediaInfo();
        // The anonymous class captures errorCode, subCodeMsg and isAfterPlay, so the values are
        // fixed when the error is reported.
        IMediaError mediaError = new IMediaError() {
            @Override
            public String getErrorCode() {
                return "" + errorCode;
            }

            @Override
            public String getErrorMsg() {
                return subCodeMsg;
            }

            @Override
            public String getBussinessType() {
                return isAfterPlay? "播放中出错": "播放前出错";
            }
        };

        // Wraps the possibly null media object; VideoPlayErrorInfo supplies fallback values such
        // as "-1" and 0 when it is null.
        IVideoPlayErrorInfo videoPlayErrorInfo = new VideoPlayErrorInfo(mediaInfo, mediaError);
        MotuVideoPlayErrInfo MotuVideoPlayErrInfo = new MotuVideoPlayErrInfo();
        MotuVideoPlayErrInfo.videoFormat = videoPlayErrorInfo.getVideoFormat();
        MotuVideoPlayErrInfo.mediaType = toMotuMediaType(videoPlayErrorInfo.getMediaType());
        MotuVideoPlayErrInfo.sourceIdentity = videoPlayErrorInfo.getSourceIdentity();
        MotuVideoPlayErrInfo.isSuccess = false;

        MotuVideoPlayErrInfo.errorMsg = videoPlayErrorInfo.getErrorMsg();
        MotuVideoPlayErrInfo.errorCode = videoPlayErrorInfo.getErrorCode();

        MotuVideoPlayErrInfo.bussinessType = videoPlayErrorInfo.getBussinessType();

        // "-1" marks a missing CDN address.
        MotuVideoPlayErrInfo.cdnIP = TextUtils.isEmpty(cdnIP) ? "-1" : cdnIP;

        // Read from playParams rather than from the media object, so only the "net" default
        // written in onVideoToPlay applies unless something else puts "playWay".
        MotuVideoPlayErrInfo.playWay = playParams != null ?playParams.get("playWay") : null;
        if (TextUtils.isEmpty(MotuVideoPlayErrInfo.playWay)) {
            MotuVideoPlayErrInfo.playWay = "net";
        }

        Map<String, String> extInfoData = new HashMap<String, String>();
        extInfoData.put("isCDN", getErrorSource(errorCode, subCode));
        if (TextUtils.isEmpty(url)) {
            extInfoData.put("URL", "");
        } else {
            extInfoData.put("URL", url);
        }
        if (TextUtils.isEmpty(videoId)) {
            extInfoData.put("videoId", "");
        } else {
            extInfoData.put("videoId", videoId);
        }
        if (TextUtils.isEmpty(videoName)) {
            extInfoData.put("videoName","");
        } else {
            extInfoData.put("videoName", videoName);
        }
        if (TextUtils.isEmpty(tsUrl)) {
            extInfoData.put("tsUrl", "");
        } else {
            extInfoData.put("tsUrl", tsUrl);
        }
        MotuVideoPlayErrInfo.extInfoData = extInfoData;

        if (debug && MotuVideoPlayErrInfo != null) {
            Logger2.d(TAG, "onVideoError \n VideoPlayErrorInfo : "+MotuVideoPlayErrInfo.toMap().toString());
        }
        if(ClearCacheViewHolder.monitorSwitch == 1){
            MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(MotuVideoPlayErrInfo, isAfterPlay);
        }
    }

    //ad
    private boolean adUrlRequested;
    //player
    private boolean videoUrlRequested;
    //ad
    private boolean adPlayBefore;
    //player
    private boolean videoPlayBefore;
    //ad
    private long adUrlCost;
    //player
    private long videoUrlCost;
    //ad
    private long adPrepareCost;
    //player
    private long videoPrepareCost;

    /* Timer for recording operation split time */
    private SplitTimeLogger splitTimer = null;

    /**
     * 创建前端体验计时对象
     */
    public void createSplitTimer() {
        // Only debug builds create a timer, so recordSplitTime and restartSplitTimer do nothing
        // elsewhere.
        if (debug) {
            splitTimer = new SplitTimeLogger("VpmLogManager", "vpm");
        }
    }

    /**
     * 前端体验计时
     */
    public void recordSplitTime(String key) {
        if (debug && splitTimer != null) {
            Logger2.d(TAG, "splitTime name = " + key);
            splitTimer.addSplit(key);
        }
    }

    /**
     * 输出当前计时并重新开始计时
     */
    private void restartSplitTimer() {
        // Writes the splits collected so far to the log, then replaces the timer so the next split
        // starts a new timeline.
        if (debug && splitTimer != null) {
            splitTimer.dumpToLog();
            createSplitTimer();
        }
    }

    /**
     * VideoPlayStatistics
     */
    private class VideoPlayStatisticsInfo extends StatisticsInfoBase implements IVideoPlayStatisticsInfo {
        /**
         * Backed by the JSON object from StatisticsInfoBase; every getter below reads one short
         * key and returns 0 when it is absent.
         */
        public VideoPlayStatisticsInfo() throws Exception {
            super();
        }

        public double getVideoFrameRate() {
            return this.getJson().optDouble("frame_rate", 0);
        }

        public double getAvgVideoBitrate() {
            return this.getJson().optDouble("bit_rate", 0);
        }

        public double getAvgKeyFrameSize() {
            return this.getJson().optDouble("ak_frame_size", 0);
        }

        public double getImpairmentFrequency() {
            return this.getJson().optDouble("im_frequency", 0);
        }

        public double getImpairmentDuration() {
            return this.getJson().optDouble("im_duration", 0);
        }

        public double getImpairmentDegree() {
            return this.getJson().optDouble("degree", 0);
        }

        /**
         * Accumulated by onAdResume from pause spans.
         */
        public double getAdPlayDuration() {
            return this.getJson().optDouble("ad_play_duration", 0);
        }

        public double getVideoPlayDuration() {
            return this.getJson().optDouble("video_play_duration", 0);
        }

        /**
         * Written by whichever first-frame hook runs first, according to the rules in those
         * methods.
         */
        public double getBufferLatency() {
            return this.getJson().optDouble("b_latency", 0);
        }

        /**
         * Written by onAdStart only, so without an ad this stays 0 unless another writer sets it.
         */
        public double getVideoFirstFrameDuration() {
            return this.getJson().optDouble("ff_duration", 0);
        }

        public double getDuration() {
            return this.getJson().optDouble("duration", 0);
        }

        public double getAdUrlReqTime() {
            return this.getJson().optDouble("ad_urt", 0);
        }

        public double getAdPlayerPrepare() {
            return this.getJson().optDouble("ad_prepare", 0);
        }

        public double getVideoUrlReqTime() {
            return this.getJson().optDouble("url_req_time", 0);
        }

        public double getVideoPlayerPrepare() {
            return this.getJson().optDouble("player_prepare", 0);
        }

        public double getSeekDuration() {
            return this.getJson().optDouble("seek_duration", 0);
        }

        public double getSeekCount() {
            return this.getJson().optDouble("seek_count", 0);
        }

        /**
         * Written by the first-frame hooks only when the time after preparation is positive.
         */
        public double getCdnUrlReqDuration() {
            return this.getJson().optDouble("cdn_url_reqd", 0);
        }

        public double getVideoLocalCacheSize() {
            return this.getJson().optDouble("cache_size", 0);
        }
    }

    /**
     * MediaInfo
     */
    private class MediaInfo extends StatisticsInfoBase implements IMediaInfo {
        /**
         * Media fields live in the same kind of JSON object; each getter supplies its own default,
         * such as "-1" for strings sent as identifiers.
         */
        public MediaInfo() throws Exception {
            super();
        }

        /**
         * Set by onVideoToPlay to 1 for audio or 0.
         */
        public int getMediaType() {
            return this.getJson().optInt("media_type", 0);
        }

        public String getVideoFormat() {
            return this.getJson().optString("v_format", "-1");
        }

        public String getSourceIdentity() {
            return this.getJson().optString("source_identity", "-1");
        }

        public int getVideoWidth() {
            return this.getJson().optInt("v_width", 0);
        }

        public int getVideoHeight() {
            return this.getJson().optInt("v_height", 0);
        }

        /**
         * A missing code defaults to 5, which toMotuVideoCode then maps like any stored value.
         */
        public int getVideoCode() {
            return this.getJson().optInt("v_code", 5);
        }

        public double getScreenSize() {
            return this.getJson().optDouble("screen_size", 0);
        }

        public String getBeforeDurationAdType() {
            return this.getJson().optString("ad_type", "-1");
        }

        public String getPlayType() {
            return this.getJson().optString("play_type", "-1");
        }

        public String getPlayerCore() {
            return this.getJson().optString("play_core", "0");
        }

        public String getVideoProtocol() {
            return this.getJson().optString("v_protocol", "HTTP");
        }

        /**
         * Defaults to "net", matching the fallback applied by the commit methods.
         */
        public String getPlayWay() {
            return this.getJson().optString("play_way", "net");
        }

        /**
         * A missing value defaults to "0", which mapPlayCdn turns into "def".
         */
        public String getPlayCdn() {
            return this.getJson().optString("isCDN", "0");
        }
    }

    /**
     * Adapter whose getters fall back to fixed values when either source is null, so onVideoError
     * can build a record without null checks.
     */
    private class VideoPlayErrorInfo implements IVideoPlayErrorInfo {

        IMediaBase mediaInfo;
        IMediaError mediaError;

        VideoPlayErrorInfo(IMediaBase mediaInfo, IMediaError mediaError) {
            this.mediaInfo = mediaInfo;
            this.mediaError = mediaError;
        }

        public int getMediaType() {
            return mediaInfo == null ? 0 : mediaInfo.getMediaType();
        }

        public String getVideoFormat() {
            return mediaInfo == null ? "-1" : mediaInfo.getVideoFormat();
        }

        public String getSourceIdentity() {
            return mediaInfo == null ? "-1" : mediaInfo.getSourceIdentity();
        }

        public String getPlayerCore() {
            return mediaInfo == null ? "0" : mediaInfo.getPlayerCore();
        }

        public String getErrorCode() {
            return mediaError == null ? "" : mediaError.getErrorCode();
        }

        public String getErrorMsg() {
            return mediaError == null ? "" : mediaError.getErrorMsg();
        }

        public String getBussinessType() {
            return mediaError == null ? "" : mediaError.getBussinessType();
        }
    }

    /**
     * Holds one stall span in elapsedRealtime milliseconds. onImpairmentStart sets the start and
     * onImpairmentEnd sets the end; the span is then used for the counters and as the fallback
     * duration when reporting.
     */
    private class ImpairmentStatistics implements IImpairmentStatisticsInfo {
        private final String tag = ImpairmentStatistics.class.getSimpleName();

        private double startTime = 0L;
        private double endTime = startTime;
        private double interval = 0L;

        /**
         * 卡顿时长, 单位为毫秒
         */
        @Override
        public double getImpairmentDuration() {
            // Is 0 until an end at or after the start is set: a start of 5000 and an end of 5350
            // give 350.
            return endTime >= startTime ? (endTime - startTime) : 0;
        }

        @Override
        public double getImpairmentInterval() {
            // Stays 0 unless setImpairmentInterval is called.
            return interval;
        }

        @Override
        public void setImpairmentInterval(double interval) {
            this.interval = interval;
        }

        @Override
        public double getStartTime() {
            return startTime;
        }

        @Override
        public void setStartTime(double startTime) {
            // Also resets the end, so a span read before setEndTime is 0, not a leftover value.
            this.startTime = startTime;
            this.endTime = startTime;
        }

        @Override
        public double getEndTime() {
            return endTime;
        }

        @Override
        public void setEndTime(double endTime) {
            this.endTime = endTime;
        }

        @Override
        public boolean hasValue(String key) {
            // The key/value members of the interface have no backing store here; writes are only
            // logged.
            return false;
        }

        @Override
        public void updateValue(String key, Object value) {
            Logger2.d(tag, "updateValue: do nothing");
        }

        @Override
        public Map toMap() {
            return null;
        }
    }

    /**
     * Set when a stall passes the start gate; onImpairmentEnd clears it only when its own gate
     * passes.
     */
    private boolean impairmentStarted = false;
    /**
     * Origin for play-time windows and for a stall's offset from the play start; it is reset by
     * onVideoToPlay, onPlayStart, updatePlayDuration and commitPlayBegin.
     */
    private long playStartTime = 0L;
    private boolean changingDefinition = false;

    /**
     * Once any segment details arrive in a playback, stalls that end before their own segment
     * details arrive are held back instead of being reported at once.
     */
    private boolean tsInfoReceived = false;
    /**
     * The open stall, or null. It is read and written only under the VpmLogManager.class lock,
     * which onTsInfo also takes.
     */
    private ImpairmentRecord currentImpairment = null;
    /**
     * Ended stalls still waiting for segment details; each onTsInfo call reports the eligible ones
     * and empties the list.
     */
    private ArrayList<ImpairmentRecord> pendingImpairments = new ArrayList<ImpairmentRecord>();
    /**
     * Counts and total milliseconds of stalls longer than IMPAIRMENT_TS; these feed im_frequency
     * and im_duration.
     */
    private int longImpairmentCount = 0;
    private int longImpairmentTotal = 0;
    /**
     * Counts and total milliseconds of all stalls that pass the end gate, whatever their length.
     */
    private int impairmentCount = 0;
    private int impairmentDurationTotal = 0;

    /**
     * Details of the latest downloaded segment; a new stall copies them into its prev fields.
     */
    private long tsReceiveTime = 0;
    private int tsIndex = 0;
    private long tsFirstSend = 0;
    private long tsFirstBack = 0;
    private long tsLastBack = 0;
    private long tsBitRate = 0;
    private long tsDuration = 0;
    private long tsLength = 0;
    private String tsIp = "";
    private String tsHeaders = "";
    private String tsUrl = "";
    /**
     * Condensed history of segments: consecutive segments from the same IP share one entry.
     */
    private ArrayList<TsSegmentInfo> tsInfoList = new ArrayList<TsSegmentInfo>();

    private String videoId = "";
    private String videoName = "";

    /**
     * One entry per run of segments served from a single IP; it holds the latest index, headers
     * and URL of that run.
     */
    public class TsSegmentInfo {
        public int tsIndex = 0;
        public String tsIp = "";
        public String tsHeaders = "";
        public String tsUrl = "";
    }

    /**
     * The state field moves from 1, when the stall opens, to 2, once segment details are attached
     * by onTsInfo.
     */
    public class ImpairmentRecord {
        // time from elapsedRealtime
        public long startOffsetFromPlay = 0;
        public int videoPosition = 0;
        // in milliseconds
        public long duration = 0;
        // in milliseconds, from currentTimeMillis,
        public long startTime = 0;
        // in milliseconds, from currentTimeMillis,
        public long endTime = 0;
        // 0-init; 1-impairment started, ts info waiting; 2-ts info received
        public int state = 0;
        // 当前TS片段接收时间
        public long tsReceiveTime = 0;
        // 当前TS片段索引
        public int tsIndex = 0;
        // 当前TS片段开始请求时间
        public long tsFirstSend = 0;
        // 当前TS片段第一包返回时间
        public long tsFirstBack = 0;
        // 当前TS片段最后包返回时间
        public long tsLastBack = 0;
        // 当前TS片段码率
        public long tsBitRate = 0;
        // 当前TS片段实际下载时长
        public long tsDuration = 0;
        // 当前TS片段实际下载大小
        public long tsLength = 0;
        // 当前TS片段服务器IP
        public String tsIp = "";
        // 当前TS片段HTTP请求头
        public String tsHeaders = "";
        // 当前TS片段URL
        public String tsUrl = "";

        // 前一TS片段接收时间
        public long prevTsReceiveTime = 0;
        // 前一TS片段索引
        public int prevTsIndex = 0;
        // 前一TS片段开始请求时间
        public long prevTsFirstSend = 0;
        // 前一TS片段第一包返回时间
        public long prevTsFirstBack = 0;
        // 前一TS片段最后包返回时间
        public long prevTsLastBack = 0;
        // 前一TS片段码率
        public long prevTsBitRate = 0;
        // 前一TS片段实际下载时长
        public long prevTsDuration = 0;
        // 前一TS片段实际下载大小
        public long prevTsLength = 0;
        // 前一TS片段服务器IP
        public String prevTsIp = "";
        // 前一TS片段HTTP请求头
        public String prevTsHeaders = "";
        // 前一TS片段URL
        public String prevTsUrl = "";

        /**
         * When the stall closes, order is the count of long stalls and orderReal the count of all
         * stalls, including this one.
         */
        public int order = 0;
        public int orderReal = 0;
        public long interval = 0;
    }

    /**
     * A true return clears tsInfoList, so the next report starts a new segment history.
     */
    public interface OnImpairmentListener {
        boolean onImpairment(ArrayList<TsSegmentInfo> tsSegmentInfoList, ImpairmentRecord impairmentRecord, int order, int orderReal, String vpmVersion);
    }

    /**
     * Called only from commitImpairmentStatistic, when non-null, after segment details have been
     * seen, and for stalls longer than IMPAIRMENT_TS.
     */
    private OnImpairmentListener impairmentListener = null;

    /** 卡顿开始 */
    public void onImpairmentStart(int videoPosition) {
        long startTime = SystemClock.elapsedRealtime();
        long time1 = startTime - videoPrepareStartTime;
        // With no seek end yet, seekEndTime is 0, so this equals the device uptime and does not
        // block.
        long time2 = startTime - seekEndTime;
        Logger2.d(TAG, "onImpairmentStart isSendVVBegin = " + vvBegun
                       + " isFirstFrameShow = " + firstFrameShown
                       + " isSeeking = " + seeking
                       + " isChangeDefinition = " + changingDefinition
                       + " time1 = " + time1
                       + " time2 = " + time2);
        if (vvBegun && firstFrameShown && !seeking && !changingDefinition  &&
                time1 >= IMPAIRMENT_TIME && time2 >= IMPAIRMENT_TIME) {
            impairmentStarted = true;
            // onTsInfo fills in the same record under this lock, so the record is fully built
            // before it can see it.
            synchronized (VpmLogManager.class) {
                currentImpairment = new ImpairmentRecord();
                currentImpairment.startOffsetFromPlay = startTime - playStartTime;
                currentImpairment.videoPosition = videoPosition;
                // Record times use the wall clock, matching the segment times supplied to
                // onTsInfo, while the span in ImpairmentStatistics uses elapsedRealtime.
                currentImpairment.startTime = System.currentTimeMillis();
                currentImpairment.state = 1;
                // Snapshot of the segment that arrived before the stall, kept separately from the
                // one that arrives during it.
                currentImpairment.prevTsReceiveTime = tsReceiveTime;
                currentImpairment.prevTsIndex = tsIndex;
                currentImpairment.prevTsFirstSend = tsFirstSend;
                currentImpairment.prevTsFirstBack = tsFirstBack;
                currentImpairment.prevTsLastBack = tsLastBack;
                currentImpairment.prevTsBitRate = tsBitRate;
                currentImpairment.prevTsDuration = tsDuration;
                currentImpairment.prevTsLength = tsLength;
                currentImpairment.prevTsIp = tsIp;
                currentImpairment.prevTsHeaders = tsHeaders;
                currentImpairment.prevTsUrl = tsUrl;
            }
            // Replaces any previous span in videoInfo, so only the latest stall's span is
            // available to onImpairmentEnd and the reports.
            IImpairmentStatisticsInfo imp = new ImpairmentStatistics();
            imp.setStartTime(startTime);
            videoInfo.updateImpairmentInfo(imp);
        }
    }

    /** 卡顿结束 */
    public void onImpairmentEnd() {
        long endTime = SystemClock.elapsedRealtime();
        long time1 = endTime - videoPrepareStartTime;
        long time2 = endTime - seekEndTime;
        Logger2.d(TAG, "onImpairmentEnd isSendVVBegin = " + vvBegun
                       + " isImpairmentStart = " + impairmentStarted
                       + " isFirstFrameShow = " + firstFrameShown
                       + " isSeeking = " + seeking
                       + " isChangeDefinition = " + changingDefinition
                       + " time1 = " + time1
                       + " time2 = " + time2);
        if (impairmentStarted && vvBegun && firstFrameShown && !seeking && !changingDefinition &&
                time1 >= IMPAIRMENT_TIME && time2 >= IMPAIRMENT_TIME) {
            ImpairmentRecord impairmentToReport = null;
            ImpairmentRecord ir = null;
            synchronized (VpmLogManager.class) {
                if (currentImpairment != null) {
                    currentImpairment.endTime = System.currentTimeMillis();
                    currentImpairment.duration = currentImpairment.endTime -
                                                 currentImpairment.startTime;
                    // If segment details have been seen in this playback but none arrived since
                    // the stall began, the record is parked for the next onTsInfo call. Otherwise
                    // it is reported now.
                    if (currentImpairment.state != 2 && tsInfoReceived) {
                        pendingImpairments.add(currentImpairment);
                    } else {
                        impairmentToReport = currentImpairment;
                    }
                    ir = currentImpairment;
                    currentImpairment = null;
                }
            }
            IImpairmentStatisticsInfo imp = videoInfo.getImpairmentStatisticsInfo();
            if (imp != null) {
                imp.setEndTime(endTime);
                // The span is truncated to whole milliseconds before being added to the totals.
                int impairmentDuration = (int) imp.getImpairmentDuration();
                impairmentCount++;
                impairmentDurationTotal += impairmentDuration;
                // 卡顿时间大于0.1s记次数 && 卡顿进度 100分
                if (impairmentDuration > IMPAIRMENT_TS) {
                    longImpairmentCount++;
                    longImpairmentTotal += impairmentDuration;
                    updateVideoPlayStatistic("degree", 100);
                }
                if (ir != null) {
                    ir.orderReal = impairmentCount;
                    ir.order = longImpairmentCount;
                    // The record takes its order numbers at close time; later stalls do not change
                    // them.
                    ir.interval = (long) imp.getImpairmentInterval();
                }
                updateVideoPlayStatistic("im_frequency", longImpairmentCount);
                updateVideoPlayStatistic("im_duration", longImpairmentTotal);
                // Reports now if the stall was ready, or if no segment details were seen in this
                // playback; in the latter case a missing record is filled in with empty values
                // below.
                if (impairmentToReport != null || (!tsInfoReceived)) {
                    commitImpairmentStatistic(impairmentToReport);
                }
            }
            impairmentStarted = false;
        }
    }

    /**
     * Sends one stall record. When the record has segment details attached (state 2), it uses the
     * record's wall-clock times; otherwise it uses the latest span stored in videoInfo. It is
     * called from onImpairmentEnd and, under the class lock, from onTsInfo for parked records.
     */
    private void commitImpairmentStatistic(ImpairmentRecord impairmentRecord) {
        if (videoInfo != null) {
            MotuMediaBase MotuMediaBase = null;
            IMediaBase mediaInfo = videoInfo.getMediaInfo();
            if (mediaInfo != null) {
                MotuMediaBase = new MotuMediaBase();
                MotuMediaBase.videoFormat = mediaInfo.getVideoFormat();
                MotuMediaBase.mediaType = toMotuMediaType(mediaInfo.getMediaType());
                MotuMediaBase.sourceIdentity = mediaInfo.getSourceIdentity();
                HashMap<String, String> extInfoData = new HashMap<String, String>();
                String playWay = playParams == null ? null : playParams.get("playWay");
                if (TextUtils.isEmpty(playWay)) {
                    playWay = "net";
                }
                extInfoData.put("playWay", playWay);
                // A missing record becomes an empty one, so the segment fields are sent as "" or
                // 0.
                if (impairmentRecord == null) {
                    impairmentRecord = new ImpairmentRecord();
                }
                // These values come from other shared singletons, as they stand when the report is
                // built.
                extInfoData.put("videoType", String.valueOf(PlayerUtTracker.getInstance().definitionLevel));
                extInfoData.put("decodingType", PlayerUtTracker.getInstance().videoCodec);
                extInfoData.put("vid", PlayerUtParams.getInstance().videoIdText);

                extInfoData.put("impairmentCurTsIp", impairmentRecord.tsIp);
                extInfoData.put("impairmentPrevTsIp", impairmentRecord.prevTsIp);
                extInfoData.put("impairmentCurTsHeader", impairmentRecord.tsHeaders);
                extInfoData.put("impairmentCurTsUrl", impairmentRecord.tsUrl);
                MotuMediaBase.extInfoData = extInfoData;
            }
            IImpairmentStatisticsInfo debInfo = videoInfo.getImpairmentStatisticsInfo();

            int order = longImpairmentCount;
            int orderReal = impairmentCount;
            ImpairmentStatisticsInfo MotuImpairmentStatisticsInfo = null;
            if (debInfo == null && impairmentRecord == null) {
                // do nothing
            } else {
                MotuImpairmentStatisticsInfo = new ImpairmentStatisticsInfo();
                // State 2 means segment details were attached, so the record's own duration and
                // interval are used.
                if (tsInfoReceived && impairmentRecord != null && impairmentRecord.state == 2) {
                    MotuImpairmentStatisticsInfo.impairmentDuration = (double)(impairmentRecord.endTime - impairmentRecord.startTime);
                    MotuImpairmentStatisticsInfo.impairmentInterval = (double)impairmentRecord.interval;
                } else {
                    MotuImpairmentStatisticsInfo.impairmentDuration = debInfo.getImpairmentDuration();
                    MotuImpairmentStatisticsInfo.impairmentInterval = debInfo.getImpairmentInterval();
                }

                HashMap<String, Double> extStatisticsData = new HashMap<String, Double>();
                if (tsInfoReceived && impairmentRecord != null && impairmentRecord.state == 2) {
                    extStatisticsData.put("impairmentOrder", (double) impairmentRecord.order);
                    extStatisticsData.put("impairmentOrderReal", (double) impairmentRecord.orderReal);
                    order = impairmentRecord.order;
                    // order comes from the record, but orderReal is the current total, which may
                    // have grown since the stall closed.
                    orderReal = impairmentCount;
                } else {
                    extStatisticsData.put("impairmentOrder", (double) longImpairmentCount);
                    extStatisticsData.put("impairmentOrderReal", (double) impairmentCount);
                }
                if (impairmentRecord == null) {
                    impairmentRecord = new ImpairmentRecord();
                }
                extStatisticsData.put("impairmentStartTimeVV", (double)impairmentRecord.startOffsetFromPlay);
                extStatisticsData.put("impairmentVideoPosition", (double)impairmentRecord.videoPosition);
                extStatisticsData.put("impairmentStartTime", (double) impairmentRecord.startTime);
                extStatisticsData.put("impairmentEndTime", (double) impairmentRecord.endTime);
                extStatisticsData.put("impairmentCurTsReceived", (double) impairmentRecord.tsReceiveTime);
                extStatisticsData.put("impairmentCurTsIndex", (double) impairmentRecord.tsIndex);
                extStatisticsData.put("impairmentCurTsSend", (double) impairmentRecord.tsFirstSend);
                extStatisticsData.put("impairmentCurTsBack", (double) impairmentRecord.tsFirstBack);
                extStatisticsData.put("impairmentCurTsLastBack", (double) impairmentRecord.tsLastBack);
                extStatisticsData.put("impairmentCurTsBitRate", (double) impairmentRecord.tsBitRate);
                extStatisticsData.put("impairmentCurTsDuration", (double) impairmentRecord.tsDuration);
                extStatisticsData.put("impairmentCurTsLength", (double) impairmentRecord.tsLength);
                extStatisticsData.put("impairmentPrevTsReceived", (double) impairmentRecord.prevTsReceiveTime);
                extStatisticsData.put("impairmentPrevTsIndex", (double) impairmentRecord.prevTsIndex);
                extStatisticsData.put("impairmentPrevTsSend", (double) impairmentRecord.prevTsFirstSend);
                extStatisticsData.put("impairmentPrevTsBack", (double) impairmentRecord.prevTsFirstBack);
                extStatisticsData.put("impairmentPrevTsLastBack", (double) impairmentRecord.prevTsLastBack);
                extStatisticsData.put("impairmentPrevTsBitRate", (double) impairmentRecord.prevTsBitRate);
                extStatisticsData.put("impairmentPrevTsDuration", (double) impairmentRecord.prevTsDuration);
                extStatisticsData.put("impairmentPrevTsLength", (double) impairmentRecord.prevTsLength);
                MotuImpairmentStatisticsInfo.extStatisticsData = extStatisticsData;
            }

            // The listener sees only stalls longer than IMPAIRMENT_TS, and only once segment
            // details have arrived in this playback.
            if (MotuImpairmentStatisticsInfo != null && MotuImpairmentStatisticsInfo.impairmentDuration > IMPAIRMENT_TS) {
                if (impairmentListener != null && tsInfoReceived) {
                    if (impairmentListener.onImpairment(tsInfoList, impairmentRecord, order, orderReal, VPM_SDK_VERSION)) {
                        tsInfoList.clear();
                    }
                }
            }

            if (debug) {
                Logger2.d(TAG, "impairmentStatistic: imDuration = " + MotuImpairmentStatisticsInfo.impairmentDuration + " imInterval = " + MotuImpairmentStatisticsInfo.impairmentInterval);
                if (MotuMediaBase != null && MotuImpairmentStatisticsInfo != null) {
                    Logger2.d(TAG, "impairmentStatistic \n MotuMediaBase :  " + MotuMediaBase.toBaseMap().toString() + " \n ImpairmentStatisticsInfo : " + MotuImpairmentStatisticsInfo.toMap().toString());
                }
            }
            // The record is built and the listener called even when the switch is off; only the
            // send is skipped.
            if(ClearCacheViewHolder.monitorSwitch == 1){
                MotuVideoPlayerMonitor.commitImpairmentStatistic(MotuMediaBase, MotuImpairmentStatisticsInfo);
            }
        }
    }

    /**
     * Stores values in a JSONObject. updateValue skips empty keys and prints and swallows any
     * failure. With Android's JSONObject, putting a null value removes the key, so hasValue then
     * returns false.
     */
    private class StatisticsInfoBase implements IStatisticsInfo {
        private JSONObject json = null;

        public StatisticsInfoBase() throws Exception {
            json = new JSONObject();
        }

        public boolean hasValue(String key) {
            return json == null ? false : json.has(key);
        }

        public void updateValue(String key, Object value) {
            try {
                if (!TextUtils.isEmpty(key)) {
                    json.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Map toMap() {
            return null;
        }

        public JSONObject getJson() {
            return json;
        }

        /**
         * Used by the onVideoToPlay log to print the current statistics.
         */
        public String toString() {
             return json == null ? "{}" : json.toString();
        }
    }

    /**
     * Linear search by getValue; a value that matches no constant falls back to VOD.
     */
    private MotuMediaType toMotuMediaType(int value) {
        MotuMediaType mediaType = MotuMediaType.VOD;
        final MotuMediaType[] values = MotuMediaType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].getValue() == value) {
                mediaType = values[i];
                break;
            }
        }
        return mediaType;
    }

    /**
     * Same search as toMotuMediaType; an unmatched code gives OTHER.
     */
    private MotuVideoCode toMotuVideoCode(int value) {
        MotuVideoCode videoCode = MotuVideoCode.OTHER;
        final MotuVideoCode[] values = MotuVideoCode.values();
        for (int i = 0; i < values.length; i ++) {
            if (values[i].getValue() == value) {
                videoCode = values[i];
                break;
            }
        }
        return videoCode;
    }

    /**
     * True from commitPlayBegin until onVideoToPlay or onPlayStop. It gates stall tracking and
     * onPlayEnd.
     */
    private boolean vvBegun = false;
    private Map<String, String> playParams = new HashMap<String, String>();

    /**
     * Records the latest segment's details. It attaches them to an open stall that has none yet,
     * reports parked stalls, and extends the per-IP history. Setting tsInfoReceived here changes
     * how onImpairmentEnd routes stalls for the rest of the playback.
     */
    public void onTsInfo(int tsIndex, long tsFirstSend, long tsFirstBack, long tsLastBack, long tsBitRate, long tsDuration, long tsLength, String tsIp, String tsHeaders, String tsUrl) {
        long currentTime = System.currentTimeMillis();
        tsInfoReceived = true;
        if (tsHeaders != null) {
            // Flattens the headers to one line: "A: 1\r\nB: 2" becomes "A: 1; B: 2". Bare newlines
            // are replaced only when no CRLF is present.
            if (tsHeaders.indexOf("\r\n") >= 0) {
                tsHeaders = tsHeaders.replace("\r\n", "; ");
            } else {
                tsHeaders = tsHeaders.replace("\n", "; ");
            }
        }
        if (debug) {
             Logger2.d(TAG, "TSINFO: tsIndex=" + tsIndex);
             Logger2.d(TAG, "        tsFirstSend=" + tsFirstSend);
             Logger2.d(TAG, "        tsFirstBack=" + tsFirstBack);
             Logger2.d(TAG, "        tsLastBack=" + tsLastBack);
             Logger2.d(TAG, "        tsBitRate=" + tsBitRate);
             Logger2.d(TAG, "        tsDuration=" + tsDuration);
             Logger2.d(TAG, "        tsLength=" + tsLength);
             Logger2.d(TAG, "        tsIp=" + tsIp);
             Logger2.d(TAG, "        currentTime=" + currentTime);
             Logger2.d(TAG, "        current-tsLastBack=" + (currentTime - tsLastBack));
        }
        this.tsReceiveTime = currentTime;
        this.tsIndex = tsIndex;
        this.tsFirstSend = tsFirstSend;
        this.tsFirstBack = tsFirstBack;
        this.tsLastBack = tsLastBack;
        this.tsBitRate = tsBitRate;
        this.tsDuration = tsDuration;
        this.tsLength = tsLength;
        this.tsIp = tsIp;
        this.tsHeaders = tsHeaders;
        this.tsUrl = tsUrl;
        synchronized (VpmLogManager.class) {
            if (currentImpairment != null) {
                // Only the first segment after a stall opens is attached; later segments leave the
                // state-2 record unchanged.
                if (currentImpairment.state == 1) {
                    currentImpairment.state = 2;
                    // 设置卡顿段的相关TS信息
                    currentImpairment.tsReceiveTime = tsReceiveTime;
                    currentImpairment.tsIndex = tsIndex;
                    currentImpairment.tsFirstSend = tsFirstSend;
                    currentImpairment.tsFirstBack = tsFirstBack;
                    currentImpairment.tsLastBack = tsLastBack;
                    currentImpairment.tsBitRate = tsBitRate;
                    currentImpairment.tsDuration = tsDuration;
                    currentImpairment.tsLength = tsLength;
                    currentImpairment.tsIp = tsIp;
                    currentImpairment.tsHeaders = tsHeaders;
                    currentImpairment.tsUrl = tsUrl;
                }
            }

            // Each parked stall that closed while waiting (state 1 with an end time) gets this
            // segment's details and is reported. The list is then emptied, including entries that
            // were skipped.
            int n = pendingImpairments.size();
            for (int i = 0; i < n; i++) {
                ImpairmentRecord ir = pendingImpairments.get(i);
                if (ir != null && ir.state == 1 && ir.endTime != 0) {
                    ir.state = 2;
                    // 设置卡顿段的相关TS信息
                    ir.tsReceiveTime = tsReceiveTime;
                    ir.tsIndex = tsIndex;
                    ir.tsFirstSend = tsFirstSend;
                    ir.tsFirstBack = tsFirstBack;
                    ir.tsLastBack = tsLastBack;
                    ir.tsBitRate = tsBitRate;
                    ir.tsDuration = tsDuration;
                    ir.tsLength = tsLength;
                    ir.tsIp = tsIp;
                    ir.tsHeaders = tsHeaders;
                    ir.tsUrl = tsUrl;
                    commitImpairmentStatistic(ir);
                }
            }
            pendingImpairments.clear();
        }

        // Only segments with IP, headers and URL all present enter the history: segments from IPs
        // A, A and B give two entries, the first holding the second A segment's index and URL.
        if (!TextUtils.isEmpty(tsIp) && !TextUtils.isEmpty(tsHeaders) && !TextUtils.isEmpty(tsUrl)) {
            if (tsInfoList.size() == 0) {
                TsSegmentInfo tsSegmentInfo = new TsSegmentInfo();
                tsSegmentInfo.tsIndex = tsIndex;
                tsSegmentInfo.tsIp = tsIp;
                tsSegmentInfo.tsHeaders = tsHeaders;
                tsSegmentInfo.tsUrl = tsUrl;
                tsInfoList.add(tsSegmentInfo);
            } else {
                TsSegmentInfo tsSegmentInfo = tsInfoList.get(tsInfoList.size() - 1);
                if (tsSegmentInfo != null && tsIp.equals(tsSegmentInfo.tsIp)) {
                    tsSegmentInfo.tsIndex = tsIndex;
                    tsSegmentInfo.tsHeaders = tsHeaders;
                    tsSegmentInfo.tsUrl = tsUrl;
                } else {
                    tsSegmentInfo = new TsSegmentInfo();
                    tsSegmentInfo.tsIndex = tsIndex;
                    tsSegmentInfo.tsIp = tsIp;
                    tsSegmentInfo.tsHeaders = tsHeaders;
                    tsSegmentInfo.tsUrl = tsUrl;
                    tsInfoList.add(tsSegmentInfo);
                }
            }
        }
    }

    /**
     * Kept until the next call; onVideoToPlay clears it to null.
     */
    public void setPlayMethod(String method) {
        this.playMethod = method;
    }

    /**
     * Created once; onVideoToPlay swaps in fresh media and statistics objects inside it for each
     * playback.
     */
    protected IVideoInfo videoInfo;

    private VpmLogManager() {
        videoInfo = new VideoInfo();
    }

    /**
     * Maps a numeric CDN id, from 1 to 5, to a label. Any other number, or a string that fails to
     * parse as an int, such as one that overflows, gives "def". "3", for example, gives "cdn".
     */
    private String mapPlayCdn(String playCdn) {
        String cdn = "def";
        int cdnId = 0;
        if (TextUtils.isDigitsOnly(playCdn)) {
            try {
                cdnId = Integer.valueOf(playCdn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (cdnId) {
            case 1:
                cdn = "p2p";
                break;
            case 2:
                cdn = "k";
                break;
            case 3:
                cdn = "cdn";
                break;
            case 4:
                cdn = "m3u8";
                break;
            case 5:
                cdn = "ups";
                break;
        }
        return cdn;
    }

    /**
     * Fixed sub-code sets used by getErrorSource; 30020 appears in both the network and player
     * sets.
     */
    private boolean isNetErrorCode(int subCode) {
        return subCode == 701  || subCode == -1003 || subCode == -1017 || subCode == 30020;
    }

    private boolean isPlayerErrorCode(int subCode) {
        return subCode == 30020 || subCode == -11 || subCode == 31901 || subCode == 31902;
    }

    private boolean isM3u8ErrorCode(int subCode) {
        return subCode == 34900 || subCode == 34901 || subCode == 34902 || subCode == 34903;
    }

    private boolean isCdnErrorCode(int subCode) {
        return subCode == 11070;
    }

    /**
     * 根据错误码前缀和子错误码判断出错环节
     */
    private String getErrorSource(int errorCode, int subCode) {
        String errorSource = "def";
        switch (errorCode/10000000) {
            case 10:
                int typeId = 0;
                // Under the code 100000300, the player and CDN sets give "cdn" and the m3u8 set
                // gives "m3u8". Other sub codes are classified by their thousands.
                if (errorCode == 100000300 && isPlayerErrorCode(subCode)) {
                    typeId = 31;
                    errorSource = "cdn";
                } else if (errorCode == 100000300 && isM3u8ErrorCode(subCode)) {
                    typeId = 34;
                    errorSource = "m3u8";
                } else if (errorCode == 100000300 && isCdnErrorCode(subCode)) {
                    typeId = 31;
                    errorSource = "cdn";
                } else {
                    // subCode 34005 gives 34 and "m3u8", 31005 gives "cdn", 32005 gives 32 and
                    // stays "def", and 5000 gives 5 and "cdn".
                    typeId = subCode / 1000;
                    if (typeId >= 31 && typeId <= 34) {
                        if (34 == typeId) {
                            errorSource = "m3u8";
                        } else if (31 == typeId) {
                            errorSource = "cdn";
                        }
                    } else {
                        errorSource = "cdn";
                    }
                }
                break;
            case 11:
                // Prefix 11 becomes "cdn" only for the network sub codes; other sub codes stay
                // "def".
                if (isNetErrorCode(subCode)) {
                    errorSource = "cdn";
                }
                break;
            case 12:
                errorSource = "conf";
                break;
            case 20:
                errorSource = "ups";
                break;
            case 21:
                errorSource = "p2p";
                break;
            case 22:
                errorSource = "sdk";
                break;
            case 23:
                errorSource = "hl";
                break;
            case 24:
                errorSource = "dxva";
                break;
        }
        return errorSource;
    }

    /**
     * Log tag used by every Logger2 call in this class.
     */
    private final static String TAG = "VpmLogManager";
    /** 卡顿时长大于100ms记次数 */
    private final static int IMPAIRMENT_TS = 100;
    /** impairement检测的时间，超过这个时间认为播放正常 */
    private final static int IMPAIRMENT_TIME = 10 * 1000;
    /** 上报给卡顿回调的版本号 */
    private final static String VPM_SDK_VERSION = "1.0.1.84";
    /** SEEK异常阀值设置 */
    private final static int ERROR_SEEK_THRESHOLD = 60 * 60 * 1000; //一个小时
}
