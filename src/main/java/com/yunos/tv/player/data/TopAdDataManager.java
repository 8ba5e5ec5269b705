/*
 * Holds the ad data for three placements (pre-roll, mid-roll and pause) and answers the player's
 * questions about it: which ad is playing, ad counts, durations, cumulative offsets and whether a
 * skippable ad may be skipped. Each request method clears its slot, stores the caller's callback
 * and asks AdClient.getAdvert for data. The asynchronous handler stores the returned wrapper,
 * turns its resource URLs into a Uri list (pre, mid) or a map (pause), and hands the result to the
 * callback once before clearing it. currentSite and mCurrentPlayingAdIndex are shared state that
 * pick the wrapper and entry most queries and every reporting method read, so callers must set
 * them before reporting. The reporting methods build UT log events with the stored ids, commit
 * them through LogManager and, for some ad sources, also notify the ad SDK's IAdNotifier.
 */
package com.yunos.tv.player.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalmefen.ad.util.LogUtils;
import com.youku.aliplayer.model.VideoMeta;
import com.youku.ups.model.UpsParams;
import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdNotifier;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.IHandler;
import com.yunos.advert.sdk.ITrueViewInfo;
import com.yunos.advert.sdk.core.AdClient;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.config.SystemBooleanFlags;
import com.yunos.tv.player.entity.TrueViewAdInfo;
import com.yunos.tv.player.log.AdUtLogFactory;
import com.yunos.tv.player.log.VideoAdUt;
import com.yunos.tv.player.media.presenter.AdDnaPresenterImpl;
import com.yunos.tv.player.media.presenter.IAdDnaContract;
import com.yunos.tv.player.media.presenter.IBasePresenter;
import com.yunos.tv.player.media.video.IMediaAdPlayer;
import com.yunos.tv.player.ut.PlayerUtTracker;
import com.yunos.tv.player.ut.vpm.VpmLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton reached through getInstance; apart from the presenter creation block, no
 * method synchronizes, so callers coordinate access to the shared fields.
 */
public class TopAdDataManager {

    /**
     * Wrapper from the latest pre-roll response that passed the sequence check; null before a
     * response arrives, and cleared again by each new pre-roll request.
     */
    private IAdWrapper preAdWrapper;

    private IAdWrapper midAdWrapper;

    private IAdWrapper pauseAdWrapper;

    /**
     * Callback of the pending pre-roll request; every handler path nulls it after invoking it, so
     * one request reports to it at most once, and clearPreCallback can drop it so a late response
     * reports to nobody.
     */
    private IGetYkInfoCallback<Object> preCallback;

    private IGetYkInfoCallback<Object> midCallback;

    private IGetYkInfoCallback<Object> pauseCallback;

    /**
     * Bumped by each pre-roll request; its handlers capture the value and drop any response once a
     * newer request has raised it, so only the latest pre-roll answer is stored or delivered.
     */
    private int preRequestSeq = 0;

    /**
     * Like channelId, showId, videoId and pageName, passed to setIds of every UT log built here,
     * so all events carry the same five identifiers.
     */
    private String sourceId;

    private String channelId;

    private String showId;

    private String videoId;

    private String pageName;

    /**
     * Must be set through setUpsParams before getAdDnaPresenter can create its presenter; while
     * null that method returns null.
     */
    private VideoDataParams<UpsParams> upsParams;
    private AdDnaPresenterImpl adDnaPresenter;
    /**
     * Reapplied to the presenter on every getAdDnaPresenter call, not only when the presenter is
     * created.
     */
    private boolean adDnaEnabled = true;
    /**
     * Private so the only instance is the one the holder creates.
     */
    private TopAdDataManager() {
    }

    {
        // Instance initializer; it runs as part of construction, so mLogManager is set before the
        // singleton is published, although commitAdEvent still re-fetches it if null.
        mLogManager = LogManager.getInstance();
    }


    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization guarantees it is built once even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final TopAdDataManager instance = new TopAdDataManager();
    }

    public static final TopAdDataManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Selects which wrapper getCurrentAdInfo, getAdInfoList, updatePlayingIndexWithListener,
     * getCurrentAdOffset, getTrueViewAdInfo and reportPreMidAdShow read; defaults to pre-roll
     * until setAdSites changes it.
     */
    private AdSites currentSite = AdSites.PROGRAM_PRE;

    public AdSites getAdSites() {
        return currentSite;
    }

    public void setAdSites(AdSites adSites) {
        currentSite = adSites;
    }

    /**
     * Zero-based index into the current site's ad list; the request and clear methods leave it
     * untouched, so it changes only through setPlayingAdIndex, including from
     * updatePlayingIndexWithListener.
     */
    private int mCurrentPlayingAdIndex = 0;
    /**
     * Number of ads in the current break that position tracking may move through; -1 by default,
     * and any value of zero or less disables updatePlayingIndexWithListener and makes
     * getCurrentAdOffset sum every ad.
     */
    private int mLastIndex = -1;
    /**
     * Copied into the pause-close, pre-end-detail and mid-end logs; stays "0" until setCloseType
     * is called.
     */
    private String mCloseType = "0";
    /** Ads of the last pre / mid request that have started playing (counted by onPreAdEnd / onMidAdPlay). */
    private int preAdPlayedCount = 0;
    /**
     * Reset to zero only by clearMidAd, so it counts played mid-roll ads of the most recent mid
     * request.
     */
    private int midAdPlayedCount = 0;

    public int getPreAdPlayedCount() {
        return preAdPlayedCount;
    }

    public int getMidAdPlayedCount() {
        return midAdPlayedCount;
    }

    /**
     * 获取当前正在播放广告的资源信息
     */
    public IAdInfo getCurrentAdInfo() {
        // Picks the list for currentSite and returns its entry at mCurrentPlayingAdIndex; returns
        // null for another site, a missing wrapper, an empty list or an index outside [0, size).
        // With three ads, index 3 gives null, and every reporting method then returns early.
        ArrayList<IAdInfo> infos = null;
        if (currentSite == AdSites.PROGRAM_PRE) {
            infos = (preAdWrapper == null) ? null : preAdWrapper.getAllAdInfo();
        } else if (currentSite == AdSites.PROGRAM_MID) {
            infos = (midAdWrapper == null) ? null : midAdWrapper.getAllAdInfo();
        } else if (currentSite == AdSites.PROGRAM_PAUSE) {
            infos = (pauseAdWrapper == null) ? null : pauseAdWrapper.getAllAdInfo();
        }

        int adSize = (infos == null) ? 0 : infos.size();
        Logger2.info(TAG, "getCurrentAdInfo adSize = " + adSize + " mCurrentPlayingAdIndex = " + mCurrentPlayingAdIndex);

        if (adSize != 0 && adSize > mCurrentPlayingAdIndex && mCurrentPlayingAdIndex >= 0) {
            return infos.get(mCurrentPlayingAdIndex);
        }

        return null;
    }

    /**
     * Same site selection as getCurrentAdInfo without the index; returns the wrapper's list as is,
     * or null when the site has no wrapper.
     */
    private ArrayList<IAdInfo> getAdInfoList() {
        ArrayList<IAdInfo> infos = null;

        if (currentSite == AdSites.PROGRAM_PRE) {
            infos = (preAdWrapper == null) ? null : preAdWrapper.getAllAdInfo();
        } else if (currentSite == AdSites.PROGRAM_MID) {
            infos = (midAdWrapper == null) ? null : midAdWrapper.getAllAdInfo();
        } else if (currentSite == AdSites.PROGRAM_PAUSE) {
            infos = (pauseAdWrapper == null) ? null : pauseAdWrapper.getAllAdInfo();
        }

        return infos;
    }

    /********************广告数据信息相关、管理********************/
    private void clearPreAd() {
        // Called at the start of each pre-roll request so queries do not read the previous break's
        // ads while the new request is in flight; the played-ad counter starts again at zero.
        preAdWrapper = null;
        preAdPlayedCount = 0;
        preCallback = null;
    }

    private void clearMidAd() {
        midAdWrapper = null;
        midAdPlayedCount = 0;
        midCallback = null;
    }

    /**
     * Pause ads have no played counter, so only the wrapper and callback are reset.
     */
    private void clearPauseAd() {
        pauseAdWrapper = null;
        pauseCallback = null;
    }

    /**
     * Drops all pending callbacks; responses still in flight will store their wrappers but deliver
     * to nobody, because every handler checks the callback for null first.
     */
    public void clearCallbacks() {
        clearMidCallback();
        clearPauseCallback();
        clearPreCallback();
    }

    public void clearPreCallback() {
        preCallback = null;
    }

    public void clearMidCallback() {
        midCallback = null;
    }

    public void clearPauseCallback() {
        pauseCallback = null;
    }

    /**
     * 请求播广告服务器的正片前广告数据
     */
    public void requestPreRollAd(String reqParam, final IGetYkInfoCallback requestCallback) {
        // Exceptions thrown while starting the request are reported with success=true and an error
        // map, like a null or empty response, while onFail reports success=false; a caller tells
        // data from error by the payload type, a List of Uri versus a Map with "code" and
        // "message".
        try {
            clearPreAd();
            // Captured per request; for example, if request A gets 1 and request B then gets 2,
            // A's late response compares 1 with 2 and is dropped.
            final int requestSeq = ++preRequestSeq;
            preCallback = requestCallback;
            AdClient.getInstance().getAdvert(reqParam, new IHandler() {

                @Override
                public void onSuccess(IAdWrapper ykAdWrapper) {
                    if (SystemBooleanFlags.enabled) {
                        LogUtils.i_long(TAG, "getPreRoleAd onSuccess ykAdWrapper=" + (ykAdWrapper == null ? "" : ykAdWrapper.toString()));
                    }

                    // The stale check comes before the wrapper is stored, so a superseded response
                    // neither overwrites newer data nor consumes the newer request's callback.
                    if (requestSeq != preRequestSeq) {
                        return;
                    }
                    preAdWrapper = ykAdWrapper;


                    // A null wrapper still counts as a successful call: the callback gets
                    // success=true with an error map, and the slot stays empty.
                    if (preAdWrapper == null && preCallback != null) {
                        preCallback.onGetInfoResult(true, createErrorMap("YK_PRE_ROLE_AD_DATA_NULL", "getPreRoleAd onSuccess, but ykAdWrapper is null."));
                        preCallback = null;
                        return;
                    } else if (preAdWrapper != null) {
                        // Keeps list order and skips null entries and entries with an empty
                        // resource URL; for example, three ads where the second has no URL yield
                        // two Uris, while the wrapper still holds three entries, so the playing
                        // index counts wrapper entries, not list positions.
                        ArrayList<Uri> preAdList = new ArrayList<>();
                        ArrayList<IAdInfo> infos = preAdWrapper.getAllAdInfo();
                        int adSize = (infos == null) ? 0 : infos.size();
                        if (adSize > 0) {
                            for (int i = 0; i < adSize; i++) {
                                IAdInfo adInfo = infos.get(i);
                                if (adInfo != null && !TextUtils.isEmpty(adInfo.getResourceURL())) {
                                    preAdList.add(Uri.parse(adInfo.getResourceURL()));
                                }
                            }
                        } else {
                            Logger2.info(TAG, "getPreRoleAd onSuccess ykAdWrapper info is empty");
                        }
                        if (preCallback != null) {
                            // An empty Uri list is reported as an error map rather than an empty
                            // list, so callers never receive a zero-length list.
                            if (preAdList.size() > 0) {
                                preCallback.onGetInfoResult(true, preAdList);
                            } else {
                                preCallback.onGetInfoResult(true, createErrorMap("YK_PRE_ROLE_AD_LIST_NULL", "getPreRoleAd success, but ad list data empty"));
                            }
                            preCallback = null;
                        }
                    } else {
                        Logger.dv(TAG, "site PROGRAM_PRE is empty.");
                    }
                    // Clears the callback on every remaining path, including the branch where the
                    // wrapper was stored but no callback was waiting.
                    preCallback = null;
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    Logger.dv(TAG, "site PROGRAM_PRE request fail code = " + errorCode + " msg = " + errorMsg);
                    Map<String, String> errorMap = new HashMap<String, String>();
                    errorMap.put(errorCode + "", errorMsg);
                    // Checked before touching the callback, so a failure of a superseded request
                    // does not report to the newer request's callback.
                    if (requestSeq != preRequestSeq) {
                        return;
                    }
                    if (midCallback == null) {
                        Logger2.error(TAG, "getPreLoadVideoAdInfo onFail mGetYkMidAdInfoCallback==null.");
                    }
                    if (preCallback != null) {
                        // Only this path reports success=false; the map keeps the SDK's numeric
                        // code as a string under "code".
                        preCallback.onGetInfoResult(false, createErrorMap(errorCode + "", errorMsg));
                        preCallback = null;
                    }
                }
            }, false, 10000, 10000);
        } catch (final Exception e) {
            // Runs only when starting the request throws, so the callback stored a few lines above
            // gets the exception text under "message".
            if (midCallback == null) {
                Logger2.error(TAG, "getPreLoadVideoAdInfo exception mGetYkMidAdInfoCallback==null.");
            }
            if (preCallback != null) {
                preCallback.onGetInfoResult(true, createErrorMap("YK_GET_PRE_ROLE_AD_EXCEPTION",
                        "getPreLoadVideoAdInfo exception=" + e.toString()));
                preCallback = null;
            }
        }
    }

    /**
     * 请播广告服务器的插片广告数据
     */
    public void requestMidRollAd(String reqParam, final IGetYkInfoCallback requestCallback) {
        // Unlike pre-roll, no sequence number guards this handler: whichever response arrives last
        // sets midAdWrapper and goes to the callback stored at that moment.
        try {
            clearMidAd();
            midCallback = requestCallback;
            AdClient.getInstance().getAdvert(reqParam, new IHandler() {

                @Override
                public void onSuccess(IAdWrapper ykAdWrapper) {
                    if (SystemBooleanFlags.enabled) {
                        LogUtils.i_long(TAG, "getPreRoleAd onSuccess ykAdWrapper=" + (ykAdWrapper == null ? "" : ykAdWrapper.toString()));
                    }
                    midAdWrapper = ykAdWrapper;

                    // A null response gives success=true with an error map and leaves midAdWrapper
                    // null.
                    if (midAdWrapper == null && midCallback != null) {
                        midCallback.onGetInfoResult(true, createErrorMap("YK_PRE_ROLE_AD_DATA_NULL", "getPreRoleAd onSuccess, but ykAdWrapper is null."));
                        midCallback = null;
                        return;
                    } else {
                        if (midCallback == null) {
                            Logger2.error(TAG, "getMidVideoAdInfo onSuccess mGetYkMidAdInfoCallback==null.");
                        }
                        if (midAdWrapper != null) {
                            // Same conversion as pre-roll: non-empty resource URLs in order, and
                            // an empty result is reported as an error map instead of a list.
                            ArrayList<Uri> midAdList = new ArrayList<>();
                            ArrayList<IAdInfo> infos = midAdWrapper.getAllAdInfo();
                            int adSize = (infos == null) ? 0 : infos.size();
                            if (adSize > 0) {
                                for (int i = 0; i < adSize; i++) {
                                    IAdInfo adInfo = infos.get(i);
                                    if (adInfo != null && !TextUtils.isEmpty(adInfo.getResourceURL())) {
                                        midAdList.add(Uri.parse(adInfo.getResourceURL()));
                                    }
                                }
                            } else {
                                Logger2.info(TAG, "getPreRoleAd onSuccess ykAdWrapper info is empty");
                            }
                            if (midCallback != null) {
                                if (midAdList.size() > 0) {
                                    midCallback.onGetInfoResult(true, midAdList);
                                } else {
                                    midCallback.onGetInfoResult(true, createErrorMap("YK_PRE_ROLE_AD_LIST_NULL", "getPreRoleAd success, but ad list data empty"));
                                }
                            }
                        } else {
                            Logger.dv(TAG, "site PROGRAM_PRE is empty.");
                        }
                        // Cleared after every non-null response, whether or not a callback was
                        // waiting, so each response reports at most once.
                        midCallback = null;
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    Logger.dv(TAG, "site PROGRAM_PRE request fail code = " + errorCode + " msg = " + errorMsg);
                    Map<String, String> errorMap = new HashMap<String, String>();
                    errorMap.put(errorCode + "", errorMsg);
                    // A failure reports success=false; the wrapper was cleared when the request
                    // started, so mid-roll queries return zero or null afterwards.
                    if (midCallback != null) {
                        midCallback.onGetInfoResult(false, createErrorMap(errorCode + "", errorMsg));
                    }
                    if (midCallback == null) {
                        Logger2.error(TAG, "getMidVideoAdInfo onFail mGetYkMidAdInfoCallback==null.");
                    }
                    midCallback = null;
                }
            }, false, 10000, 10000);
        } catch (Exception e) {
            // Errors thrown while starting the request report success=true with an error map,
            // matching the pre-roll convention.
            if (midCallback != null) {
                midCallback.onGetInfoResult(true, createErrorMap("YK_GET_PRE_ROLE_AD_EXCEPTION", "getPreLoadVideoAdInfo exception=" + e.toString()));
            }
            if (midCallback == null) {
                Logger2.error(TAG, "getMidVideoAdInfo exception mGetYkMidAdInfoCallback==null.");
            }
            midCallback = null;
        }
    }

    /**
     * Delivers a Map rather than a Uri list: key "item" holds the last ad with a non-empty
     * resource URL, because each match overwrites the previous one. For example, ads a (URL), b
     * (no URL), c (URL) give item=c; with no match the map is empty and is still delivered with
     * success=true.
     */
    public void requestPauseAd(String reqParam, final IGetYkInfoCallback requestCallback) {
        try {
            clearPauseAd();
            pauseCallback = requestCallback;
            AdClient.getInstance().getAdvert(reqParam, new IHandler() {

                @Override
                public void onSuccess(IAdWrapper ykAdWrapper) {
                    // No sequence check, so the last pause response to arrive wins.
                    pauseAdWrapper = ykAdWrapper;
                    if (pauseAdWrapper == null && pauseCallback != null) {
                        Logger2.info(TAG, "getPauseRoleAd success but data is null.");
                        pauseCallback.onGetInfoResult(true, createErrorMap("YK_PAUSE_ROLE_AD_DATA_NULL", "getPausePicAdInfo onSuccess, but ykAdWrapper is null."));
                        pauseCallback = null;
                        return;
                    } else {
                        Map<String, Object> params = new HashMap<String, Object>();
                        if (pauseAdWrapper != null) {
                            ArrayList<IAdInfo> infos = pauseAdWrapper.getAllAdInfo();
                            int adSize = (infos == null) ? 0 : infos.size();
                            if (adSize > 0) {
                                for (int i = 0; i < adSize; i++) {
                                    IAdInfo adInfo = infos.get(i);
                                    if (adInfo != null && !TextUtils.isEmpty(adInfo.getResourceURL())) {
                                        params.put("item", adInfo);
                                    }
                                }
                            } else {
                                Logger2.info(TAG, "getPausePicAdInfo onSuccess ykAdWrapper info is empty");
                            }
                            if (pauseCallback != null) {
                                pauseCallback.onGetInfoResult(true, params);
                            }
                            if (pauseCallback == null) {
                                Logger2.error(TAG, "getPausePicAdInfo onSuccess mGetYkPauseAdInfoCallback==null.");
                            }
                        } else {
                            Logger.dv(TAG, "site PROGRAM_PRE is empty.");
                        }
                        pauseCallback = null;
                    }
                }

                @Override
                public void onFail(final int errorCode, final String errorMsg) {
                    // Failure is the only pause path reporting success=false.
                    if (pauseCallback != null) {
                        pauseCallback.onGetInfoResult(false, createErrorMap(errorCode + "", errorMsg));
                    }
                    if (pauseCallback == null) {
                        Logger2.error(TAG, "getPausePicAdInfo onFail mGetYkPauseAdInfoCallback==null.");
                    }
                    pauseCallback = null;
                }
            }, false, 10000, 10000);
        } catch (Exception e) {
            // The message carries the full stack trace from Log.getStackTraceString, not only the
            // exception text.
            if (pauseCallback != null) {
                pauseCallback.onGetInfoResult(true, createErrorMap("YK_GET_PAUSE_ROLE_AD_EXCEPTION", "getPausePicAdInfo exception=" + Log.getStackTraceString(e)));
            }
            if (pauseCallback == null) {
                Logger2.error(TAG, "getPausePicAdInfo exception mGetYkPauseAdInfoCallback==null.");
            }
            pauseCallback = null;
        }
    }

    /********************广告UT日志记录相关********************/
    public VideoAdUt.AdUtBase createPreAdLog(String state) {
        // Each call builds a new log tagged with the shared ids and a "succ" property set to
        // state; it is returned uncommitted, so the caller decides when to commit it.
        VideoAdUt.AdUtBase preLog = AdUtLogFactory.createPreLog();
        preLog.setIds(sourceId, channelId, showId, videoId, pageName);
        preLog.setProperty("succ", state);
        return preLog;
    }

    public VideoAdUt.AdUtBase createMidAdLog(String state) {
        VideoAdUt.AdUtBase midLog = AdUtLogFactory.createMidLog();
        midLog.setIds(sourceId, channelId, showId, videoId, pageName);
        midLog.setProperty("succ", state);
        return midLog;
    }

    public VideoAdUt.AdUtBase createPauseAdLog(String state) {
        VideoAdUt.AdUtBase pauseLog = AdUtLogFactory.createPauseLog();
        pauseLog.setIds(sourceId, channelId, showId, videoId, pageName);
        pauseLog.setProperty("succ", state);
        return pauseLog;
    }


    /**
     * Sends one event per ad from the playing index to the end of the current site's list: the
     * playing ad gets the given position and every later one gets 0. With four ads, index 1 and
     * position 12, ad 1 gets 12 and ads 2 and 3 get 0.
     */
    public void onSkipAdClick(int type, AdSites adType, int position) {
        int adIndex = mCurrentPlayingAdIndex;
        Logger2.info(TAG, "onSkipAdClickEvent() called with: type = [" + type + "], adType = [" + adType + "], adIndex = [" + adIndex + "], position = [" + position + "]");
        // The range check uses currentSite's list, while onAdClickEvent looks ads up by adType, so
        // both should name the same site.
        ArrayList<IAdInfo> adinfolist = getAdInfoList();
        if (adinfolist == null) {
            Logger2.warn(TAG, "onSkipAdClickEvent adinfolist==null, return.");
            return;
        }
        if (adIndex >= 0 && adIndex <= adinfolist.size() - 1) {
            //skip 后面的所有广告发送消耗事件
            for (int i = adIndex; i < adinfolist.size(); i++) {
                if (i == adIndex) {
                    onAdClickEvent(type, adType, adIndex, position);
                } else {
                    onAdClickEvent(type, adType, i, 0);
                }
            }
        } else {
            Logger2.warn(TAG, "onSkipAdClickEvent adIndex=" + adIndex + ",adInfoSize=" + adinfolist.size() + ", return");
            return;
        }
    }

    /**
     * Looks the ad up by adType rather than currentSite and accepts adIndex from 0 up to size
     * inclusive; an index equal to size maps to the last ad, so with two ads index 2 reports ad 1.
     */
    public void onAdClickEvent(int type, AdSites adType, int adIndex, int position) {
        try {
            Logger2.info(TAG, "onAdClickEvent type=" + type + ",adIndex=" + adIndex + ",adType=" + adType + ",position=" + position);
            if (adType == AdSites.PROGRAM_PRE || adType == AdSites.PROGRAM_MID) {
                ArrayList<IAdInfo> infos = null;
                if (adType == AdSites.PROGRAM_PRE) {
                    infos = (preAdWrapper == null) ? null : preAdWrapper.getAllAdInfo();
                } else if (adType == AdSites.PROGRAM_MID) {
                    infos = (midAdWrapper == null) ? null : midAdWrapper.getAllAdInfo();
                }
                int adSize = (infos == null) ? 0 : infos.size();
                if (adSize > 0 && adIndex >= 0 && adIndex <= adSize) {
                    IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
                    // A negative position selects the three-argument onAdEvent, which carries no
                    // position; zero or more adds the position as a fourth argument.
                    if (position < 0) { //无消耗的
                        if (adIndex == adSize) {
                            IAdInfo ykInfo = infos.get(adIndex - 1);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos());
                        } else {
                            IAdInfo ykInfo = infos.get(adIndex);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos());
                        }
                    } else { //有消耗
                        if (adIndex == adSize) {
                            IAdInfo ykInfo = infos.get(adIndex - 1);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos(), position);
                        } else {
                            IAdInfo ykInfo = infos.get(adIndex);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos(), position);
                        }
                    }
                }
            } else if (adType == AdSites.PROGRAM_PAUSE) {
                ArrayList<IAdInfo> infos = null;
                // Unlike the pre and mid branch, this dereferences pauseAdWrapper directly; if it
                // is null, the exception lands in the catch below and is only logged.
                infos = pauseAdWrapper.getAllAdInfo();
                int adSize = (infos == null) ? 0 : infos.size();
                if (adSize > 0 && adIndex >= 0 && adIndex <= adSize) {
                    IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
                    if (position < 0) {
                        if (adIndex == adSize) {
                            IAdInfo ykInfo = infos.get(adIndex - 1);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos());
                        } else {
                            IAdInfo ykInfo = infos.get(adIndex);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos());
                        }
                    } else {
                        if (adIndex == adSize) {
                            IAdInfo ykInfo = infos.get(adIndex - 1);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos(), position);
                        } else {
                            IAdInfo ykInfo = infos.get(adIndex);
                            adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos(), position);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup or the notifier is logged here and not passed on, so
            // callers see no failure.
            Logger2.severe(TAG, "onAdClickEvent exception=" + e.toString());
        }
    }

    /**
     * Reports on whichever ad setPlayingAdIndex last stored.
     */
    public void onCurrentAdClick(int type, AdSites adType, int position) {
        onAdClickEvent(type, adType, mCurrentPlayingAdIndex, position);
    }

    /**
     * Bypasses the stored lists and sends an event for a resource id the caller supplies, without
     * a position.
     */
    public void onAdEventForResource(int type, AdSites adType, String resourceId) {
        IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
        adNotifier.onAdEvent(type, resourceId, adType.getPos());
    }

    /**
     * Acts only for pre-roll; other sites log the call and send nothing, and any exception is
     * caught and logged.
     */
    public void onAdResourceRequestEvent(int type, AdSites adType, int adIndex) {
        try {
            Logger2.info(TAG, "onAdClickEvent type=" + type + ",adType=" + adType + ",adIndex=" + adIndex);
            if (adType == AdSites.PROGRAM_PRE) {
                ArrayList<IAdInfo> infos = null;
                if (preAdWrapper != null) {
                    infos = preAdWrapper.getAllAdInfo();
                }
                int adSize = (infos == null) ? 0 : infos.size();
                if (adSize > 0 && adIndex >= 0 && adIndex <= adSize) {
                    IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
                    IAdInfo ykInfo = infos.get(adIndex);
                    adNotifier.onAdEvent(type, ykInfo.getResourceID(), adType.getPos());
                }
            }
        } catch (Exception e) {
            Logger2.severe(TAG, "onAdResourceRequestEvent exception=" + e.toString());
        }
    }

    public int getPlayingAdIndex() {
        return mCurrentPlayingAdIndex;
    }

    /**
     * Every getCurrentAdInfo-based query and report follows this value, so it must be updated
     * before reporting on the next ad.
     */
    public void setPlayingAdIndex(int index) {
        Logger2.info(TAG, "Update current playing ad index = " + index);
        mCurrentPlayingAdIndex = index;
    }

    public int getLastIndex() {
        return mLastIndex;
    }

    /**
     * Read by updatePlayingIndexWithListener and getCurrentAdOffset; values of zero or less mean
     * no bound.
     */
    public void setLastIndex(int index) {
        mLastIndex = index;
    }

    /**
     * 获取指定正片前广告的播放时长,单位为秒
     */
    public int getPreAdDuration(int idx) {
        // Returns 0 when there are no pre-roll ads, idx is negative or above the count, the
        // wrapper is missing, or getAdInfoByIndex returns null.
        int duration = 0;
        int adCount = getPreAdCount();
        if (adCount > 0 && idx >= 0 && idx <= adCount && preAdWrapper != null) {
            IAdInfo ykAdInfo = preAdWrapper.getAdInfoByIndex(idx);
            if (ykAdInfo != null) {
                duration = ykAdInfo.getAdDuration();
            }
        }
        return duration;
    }

    /**
     * 获取指定插片广告的播放时长,单位为秒
     */
    public int getMidAdDuration(int idx) {
        // Same rules as getPreAdDuration, applied to the mid-roll wrapper.
        int duration = 0;
        int adCount = getMidAdCount();
        if (adCount > 0 && idx >= 0 && idx <= adCount && midAdWrapper != null) {
            IAdInfo ykAdInfo = midAdWrapper.getAdInfoByIndex(idx);
            if (ykAdInfo != null) {
                duration = ykAdInfo.getAdDuration();
            }
        }
        return duration;
    }

    /**
     * 获取正片前广告从第一个到指定广告(含)的累计时长,单位为秒
     */
    public int getPreAdOffset(int idx) {
        // Sums the durations of ads 0 through idx; idx must lie in [0, count), otherwise the
        // result is 0. With durations 15, 30 and 15, idx 1 gives 45 and idx -1 gives 0, which lets
        // callers pass "previous index" for the first ad.
        int offset = 0;
        int adCount = getPreAdCount();
        if (adCount > 0 && preAdWrapper != null && idx >= 0 && idx < adCount) {
            for (int i = 0; i <= idx; i++) {
                offset += getPreAdDuration(i);
            }
        }
        return offset;
    }

    /**
     * 获取插片广告从第一个到指定广告(含)的累计时长,单位为秒
     */
    public int getMidAdOffset(int idx) {
        // Mid-roll counterpart of getPreAdOffset, with the same bounds and the same 0 for idx -1.
        int offset = 0;
        int adCount = getMidAdCount();
        if (adCount > 0 && midAdWrapper != null && idx >= 0 && idx < adCount) {
            for (int i = 0; i <= idx; i++) {
                offset += getMidAdDuration(i);
            }
        }
        return offset;
    }

    /**
     * 获取当前时刻广告的起始时间
     */
    public int getCurrentAdOffset() {
        // With mLastIndex in (0, count), sums the first mLastIndex ads; otherwise sums all of
        // them. With durations 15, 30 and 15, mLastIndex 2 gives 45 and mLastIndex -1 gives 60;
        // sites other than pre and mid give 0.
        int retOffset = 0;
        if (currentSite == AdSites.PROGRAM_PRE) {
            if (getLastIndex() > 0 && getLastIndex() < getPreAdCount()) {
                retOffset = getPreAdOffset(getLastIndex() - 1);
            } else {
                //lastIndex 无效时按全部广告计算
                retOffset = getPreAdOffset(getPreAdCount() - 1);
            }
        } else if (currentSite == AdSites.PROGRAM_MID) {
            if (getLastIndex() > 0 && getLastIndex() < getMidAdCount()) {
                retOffset = getMidAdOffset(getLastIndex() - 1);
            } else {
                retOffset = getMidAdOffset(getMidAdCount() - 1);
            }
        }
        return retOffset;
    }

    /**
     * 获取正片前广告的个数
     */
    public int getPreAdCount() {
        // Zero when the wrapper or its list is null.
        ArrayList<IAdInfo> retArrInfos = (preAdWrapper == null) ? null : preAdWrapper.getAllAdInfo();
        return (retArrInfos == null) ? 0 : retArrInfos.size();
    }

    /**
     * 获取广告的个数
     */
    public int getAdCount(IAdWrapper adWrapper) {
        // Same null handling as getPreAdCount for any wrapper; updatePlayingIndexWithListener
        // passes it the current site's wrapper.
        ArrayList<IAdInfo> retArrInfos = (adWrapper == null) ? null : adWrapper.getAllAdInfo();
        return ((retArrInfos == null) ? 0 : retArrInfos.size());
    }

    /**
     * 获取插片广告的个数
     */
    public int getMidAdCount() {
        ArrayList<IAdInfo> retArrInfos = (midAdWrapper == null) ? null : midAdWrapper.getAllAdInfo();
        return (retArrInfos == null) ? 0 : retArrInfos.size();
    }

    /**
     * 根据player的位置信息，更新当前广告播放索引
     */
    public void updatePlayingIndex(int position, boolean forward, int endpos, int totalAd) {
        // Tracking is on and no listener is passed, so the computed index is stored and pre-roll
        // end events are reported.
        updatePlayingIndexWithListener(position, forward, endpos, totalAd, true, null);
    }

    /**
     * Works only for pre and mid sites with at least one ad and mLastIndex above zero; otherwise
     * it changes nothing and calls nothing.
     */
    public void updatePlayingIndexWithListener(int position, boolean forward, int endpos, int totalAd, boolean tracking, IMediaAdPlayer.OnAdChangeListener listener) {
        IAdWrapper adWrapper = null;
        if (currentSite == AdSites.PROGRAM_PRE) {
            adWrapper = preAdWrapper;
        } else if (currentSite == AdSites.PROGRAM_MID) {
            adWrapper = midAdWrapper;
        }
        int adSize = getAdCount(adWrapper);
        if (adWrapper != null && adSize > 0) {
            if (getLastIndex() > 0) {
                // Bounds the search by both the real ad count and mLastIndex; with three ads and
                // mLastIndex 5, lastIdx is 3.
                int lastIdx = Math.min(adSize, getLastIndex());
                int idx = 0;
                // Forward mode ignores position and steps one ad past the stored index.
                if (forward) {
                    idx = mCurrentPlayingAdIndex + 1;
                } else {
                    int sum = 0;
                    for (int i = 0; i < lastIdx; i++) {
                        if (currentSite == AdSites.PROGRAM_PRE) {
                            sum += getPreAdDuration(i);
                        } else if (currentSite == AdSites.PROGRAM_MID) {
                            sum += getMidAdDuration(i);
                        }
                        // Position is in milliseconds and durations in seconds, hence the factor
                        // of 1000; idx ends as the number of ads whose cumulative end is at or
                        // before position. With durations 15, 30, 15 and position 20000, only the
                        // first end (15000) passes, so idx is 1.
                        if (position >= sum * 1000) {
                            idx = i + 1;
                        }
                    }
                }

                // Clamps to the last ad in range so a position past the end of the break stays on
                // the last ad.
                if (idx >= lastIdx) {
                    idx = lastIdx - 1;
                }

                if (idx >= getLastIndex() && getLastIndex() > 0) {
                    idx = getLastIndex() - 1;
                }
                // Saved before any update so both event blocks below compare against the index
                // held on entry.
                int oldIndex = mCurrentPlayingAdIndex;
                //下个广告播放了
                if (idx != 0 && idx > oldIndex) {
                    if (tracking && currentSite == AdSites.PROGRAM_PRE) {
                        onPreAdEndDetail(-1, "" + endpos, totalAd + "", true, null);
                    }
                }

                // The index only moves forward; a smaller computed idx, for example after seeking
                // back, leaves the stored index as it is.
                int newIndex = (idx > oldIndex) ? idx : oldIndex;

                // The listener hears only real changes, and it hears them even when tracking is
                // off and the index is not stored.
                if (newIndex != mCurrentPlayingAdIndex && listener != null) {
                    listener.onAdChange(newIndex);
                }
                if (tracking) {
                    setPlayingAdIndex(newIndex);
                }
                //下个广告播放了
                if (idx != 0 && idx > oldIndex) {
                    if (tracking && currentSite == AdSites.PROGRAM_PRE) {
                        onPreAdEnd(-1);
                    }
                }
            }
        }
    }

    /**
     * Reads the current site's ad at the playing index and returns its canSkip flag; false for a
     * missing or empty list or an index out of range.
     */
    public boolean isTrueViewCanSkip() {
        boolean canSkip = false;
        ArrayList<IAdInfo> info = getAdInfoList();
        if (info == null || info.size() < 1) {
            Logger2.warn(TAG, "isTrueViewYkAd info null. return false.");
            return canSkip;

        }
        int playingIndex = getPlayingAdIndex();
        if (playingIndex < 0 || playingIndex >= info.size()) {
            Logger2.warn(TAG, "isTrueViewYkAd error adSize=" + info.size() + ",playingIndex=" + playingIndex + ". return false.");
            return canSkip;
        }
        IAdInfo playingAdInfo = info.get(playingIndex);
        canSkip = (playingAdInfo != null && playingAdInfo.canSkip()) ? true : false;
        Logger2.warn(TAG, "isTrueViewYkAd canSkip=" + canSkip);
        return canSkip;
    }

    /**
     * Returns null unless the playing ad exists, allows skipping and carries a true-view model;
     * otherwise it builds the info and makes its skip time absolute across the break.
     */
    public TrueViewAdInfo getTrueViewAdInfo() {
        TrueViewAdInfo trueViewAdInfo = null;
        ArrayList<IAdInfo> info = getAdInfoList();
        if (info == null || info.size() < 1) {
            Logger2.warn(TAG, "getAdTrueViewInfo info null. return.");
            return trueViewAdInfo;
        }
        int playingIndex = getPlayingAdIndex();
        if (playingIndex < 0 || playingIndex >= info.size()) {
            Logger2.warn(TAG, "getAdTrueViewInfo error adSize=" + info.size() + ",playingIndex=" + playingIndex + ". return.");
            return trueViewAdInfo;
        }
        IAdInfo playingAdInfo = info.get(playingIndex);
        if (playingAdInfo == null) {
            Logger2.warn(TAG, "getAdTrueViewInfo playing ad info null. return ." + "playingIndex=" + playingIndex);
            return trueViewAdInfo;
        }
        boolean canSkip = (playingAdInfo != null && playingAdInfo.canSkip()) ? true : false;
        if (!canSkip) {
            Logger2.warn(TAG, "getAdTrueViewInfo canSkip=false");
            return trueViewAdInfo;
        }

        ITrueViewInfo itViewInfo = playingAdInfo.getTrueViewModelInfo();
        if (itViewInfo == null) {
            Logger2.warn(TAG, "getAdTrueViewInfo iTrueViewInfo null. return.");
            return trueViewAdInfo;
        }
        trueViewAdInfo = new TrueViewAdInfo(itViewInfo);
        //设置广告时长
        trueViewAdInfo.setDuration(playingAdInfo.getAdDuration());
        // Adds the durations of all earlier ads; with the playing index 2, earlier durations 15
        // and 30 and an own skip time of 5, the total is 50. For index 0 the offset of -1 adds
        // nothing, and for the pause site nothing is added.
        int skipTime = trueViewAdInfo.getSkipTime();
        if (currentSite == AdSites.PROGRAM_MID) {
            skipTime += getMidAdOffset(playingIndex - 1);
        } else if (currentSite == AdSites.PROGRAM_PRE) {
            skipTime += getPreAdOffset(playingIndex - 1);
        }
        trueViewAdInfo.setTotalAdSkipTime(skipTime);

        return trueViewAdInfo;
    }

    /**
     * False for a null progress or when getTrueViewAdInfo returns null; otherwise compares the
     * position, truncated to int, with the total skip time, so both must use the same unit.
     */
    public boolean canSkipAd(AdProgress progress) {
        boolean canSkip = false;
        if (progress == null) {
            Logger2.info(TAG, "isCanSkipAd videoProgress=null, return false.");
            return canSkip;
        }
        int position = (int) progress.getPosition();

        //获取可以跳过广告的时间点, 如果广告不是trueview类型的单次广告，一直为false
        TrueViewAdInfo ykTrueViewAdInfo = getTrueViewAdInfo();
        if (ykTrueViewAdInfo == null) {
            Logger2.info(TAG, "isCanSkipAd isn't trueview  ad, return false.");
            return canSkip;
        }

        // Inclusive check: a position of 50 against a total skip time of 50 already allows
        // skipping.
        if (position >= ykTrueViewAdInfo.getTotalAdSkipTime()) {
            canSkip = true;
            Logger2.info(TAG, "isCanSkipAd canSkip=true.");
        } else {
            Logger2.info(TAG, "isCanSkipAd trueview canSkip=false.");
        }
        return canSkip;
    }

    /********************广告打点相关********************/
    public String getSourceId() {
        return sourceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getShowId() {
        return showId;
    }

    public String getVideoId() {
        return videoId;
    }

    LogManager mLogManager;

    /**
     * Re-fetches LogManager if the field is null; only Error thrown by commitEvent is caught and
     * logged, so exceptions reach the caller.
     */
    public void commitAdEvent(IAdEvent adEvent) {

        // The qualified this is the instance itself; no inner class is involved.
        if (TopAdDataManager.this.mLogManager == null) {
            TopAdDataManager.this.mLogManager = LogManager.getInstance();
        }
        if (TopAdDataManager.this.mLogManager != null) {
            try {
                TopAdDataManager.this.mLogManager.commitEvent(adEvent);
                if (OTTPlayer.isDebug() && adEvent != null) {
                    Logger2.info(TAG, "commitEvent Ad name : " + adEvent.getEventName() + " property : " + adEvent.getPropertyMap());
                }
            } catch (Error error) {
                Logger.e(TAG, "commitEvent error!", error);
            }
        } else {
            Logger.e(TAG, "ut logger is null");
        }
    }

    /********************广告数据预处理/计算(需要统计的部分信息)********************/
    public String getAdDurations(AdSites adSites) {
        // Returns the durations joined by "|", for example "15|30|15", or null when the site has
        // no wrapper or is none of the three sites.
        String durations = null;
        switch (adSites) {
            case PROGRAM_PRE:
                if (preAdWrapper != null) {
                    durations = buildAdDurations(preAdWrapper);
                }
                break;
            case PROGRAM_PAUSE:
                if (pauseAdWrapper != null) {
                    durations = buildAdDurations(pauseAdWrapper);
                }
                break;
            case PROGRAM_MID:
                if (midAdWrapper != null) {
                    durations = buildAdDurations(midAdWrapper);
                }
                break;
        }

        return durations;
    }

    /**
     * The separator is left out only after the object that is the last list element, and null
     * entries are skipped; an empty list gives "" and a null wrapper gives null.
     */
    private String buildAdDurations(IAdWrapper wrapper) {
        String durations = null;
        if (wrapper != null) {
            ArrayList<IAdInfo> infos = wrapper.getAllAdInfo();
            int adSize = (infos == null) ? 0 : infos.size();
            StringBuffer buff = new StringBuffer("");
            if (adSize > 0) {
                IAdInfo lastAdInfo = infos.get(adSize - 1);
                for (IAdInfo ykInfo : infos) {
                    if (ykInfo != null) {
                        buff.append(ykInfo.getAdDuration());
                        if (ykInfo != lastAdInfo) {
                            buff.append("|");
                        }
                    }
                }
            }

            durations = buff.toString();
        }
        return durations;
    }

    /**
     * Returns "type/quality" entries for the site's ads, or null when the site has no wrapper.
     */
    public String getAdTypeInfo(AdSites adSites) {
        switch (adSites) {
            case PROGRAM_PRE:
                if (preAdWrapper != null) {
                    return buildAdTypeList(preAdWrapper);
                }
                break;
            case PROGRAM_PAUSE:
                if (pauseAdWrapper != null) {
                    return buildAdTypeList(pauseAdWrapper);
                }
                break;
            case PROGRAM_MID:
                if (midAdWrapper != null) {
                    return buildAdTypeList(midAdWrapper);
                }
                break;
        }
        return null;
    }

    /**
     * Formats one ad as "resourceType/videoQualityType", writing "unknown" for each missing part;
     * a null ad gives "unknown/unknown".
     */
    private String getAdTypeString(IAdInfo adInfo) {
        StringBuffer typebuff = new StringBuffer("");

        if (adInfo != null) {
            if (adInfo.getResourceType() != null) {
                typebuff.append(adInfo.getResourceType());
            } else {
                typebuff.append("unknown");
            }

            typebuff.append("/");
            if (adInfo.getVideoQualityType() != null) {
                typebuff.append(adInfo.getVideoQualityType());
            } else {
                typebuff.append("unknown");
            }


        } else {
            typebuff.append("unknown").append("/").append("unknown");
        }

        return typebuff.toString();
    }

    /**
     * Entries are joined by ";" and a ")" is appended after the last one when the list is not
     * empty, so two ads give "t1/q1;t2/q2)"; an empty list gives "".
     */
    private String buildAdTypeList(IAdWrapper wrapper) {
        String durations = null;
        if (wrapper != null) {
            ArrayList<IAdInfo> infos = wrapper.getAllAdInfo();
            int adSize = (infos == null) ? 0 : infos.size();
            StringBuffer buff = new StringBuffer("");
            if (adSize > 0) {
                IAdInfo lastAdInfo = infos.get(adSize - 1);
                for (IAdInfo ykInfo : infos) {
                    if (ykInfo != null) {
                        if (ykInfo.getResourceType() != null) {
                            buff.append(ykInfo.getResourceType());
                        } else {
                            buff.append("unknown");
                        }

                        buff.append("/");
                        if (ykInfo.getVideoQualityType() != null) {
                            buff.append(ykInfo.getVideoQualityType());
                        } else {
                            buff.append("unknown");
                        }

                        if (ykInfo != lastAdInfo) {
                            buff.append(";");
                        }
                    }
                }
                buff.append(")");
            }

            durations = buff.toString();
        }
        return durations;
    }

    /**
     * The source string from this is matched case-insensitively against a fixed marker by the
     * reporting methods to decide whether to notify the ad SDK as well; null when the site has no
     * wrapper.
     */
    public String getAdFrom(AdSites adSites) {
        switch (adSites) {
            case PROGRAM_PRE:
                if (preAdWrapper != null) {
                    return preAdWrapper.getFrom();
                }
                break;
            case PROGRAM_PAUSE:
                if (pauseAdWrapper != null) {
                    return pauseAdWrapper.getFrom();
                }
                break;
            case PROGRAM_MID:
                if (midAdWrapper != null) {
                    return midAdWrapper.getFrom();
                }
                break;
        }

        return null;
    }

    /**
     * The site's numeric position as a string, the same value passed to onAdEvent.
     */
    public String getAdPos(AdSites adSites) {
        return "" + adSites.getPos();
    }

    /**
     * Unlike the duration and type builders, a missing wrapper here gives "" rather than null.
     */
    public String getAdIds(AdSites adSites) {
        switch (adSites) {
            case PROGRAM_PRE:
                if (preAdWrapper != null) {
                    return buildAdIds(preAdWrapper);
                }
                break;
            case PROGRAM_PAUSE:
                if (pauseAdWrapper != null) {
                    return buildAdIds(pauseAdWrapper);
                }
                break;
            case PROGRAM_MID:
                if (midAdWrapper != null) {
                    return buildAdIds(midAdWrapper);
                }
                break;
        }
        return "";
    }

    /**
     * Joins resource ids with "|" under the same separator and null-skipping rules as
     * buildAdDurations.
     */
    private String buildAdIds(IAdWrapper wrapper) {
        String adIds = null;
        if (wrapper != null) {
            ArrayList<IAdInfo> infos = wrapper.getAllAdInfo();
            int adSize = (infos == null) ? 0 : infos.size();
            StringBuffer ids = new StringBuffer("");
            if (adSize > 0) {
                IAdInfo lastAdInfo = infos.get(adSize - 1);
                for (IAdInfo ykInfo : infos) {
                    if (ykInfo != null) {
                        ids.append(ykInfo.getResourceID());
                        if (ykInfo != lastAdInfo) {
                            ids.append("|");
                        }
                    }
                }
            }

            adIds = ids.toString();
        }
        return adIds;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private boolean trueViewEnabled = false; //默认关闭trueview模式

    public boolean isTrueViewEnabled() {
        return trueViewEnabled;
    }

    public String getCloseType() {
        return mCloseType;
    }

    public void setCloseType(String closeType) {
        mCloseType = closeType;
    }

    private static final String TAG = "TopAdDataManager";

    /**
     * Every error map has exactly the keys "code" and "message", and building one always writes a
     * severe log line.
     */
    private Map createErrorMap(String code, String msg) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("code", "" + code);
        map.put("message", msg);
        Logger2.severe(TAG, "GetYkPreAdDataNull code=" + code + ",message=" + msg);
        return map;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public IAdWrapper getPreAdWrapper() {
        return preAdWrapper;
    }

    public IAdWrapper getPauseAdWrapper() {
        return pauseAdWrapper;
    }

    public IAdWrapper getMidAdWrapper() {
        return midAdWrapper;
    }

    /**
     * The guard reads getCurrentAdInfo, which follows currentSite and the playing index, so the
     * site must be set to pause and the index must be valid or nothing is logged; the log fields
     * themselves come from the pause wrapper.
     */
    public void onPauseAdShow2(int currPosition, int duration) {
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null) {
            Logger2.info(TAG, "onPauseAdShow adInfo is null ");
            return;
        }
        Logger2.info(TAG, "onPauseAdShow adInfo is not null ");
        Logger2.info(TAG, "onPauseAdShow() called with: currPosition = [" + currPosition + "], duration = [" + duration + "]");

        String from = getAdFrom(AdSites.PROGRAM_PAUSE);
        VideoAdUt.PauseShowUt pauseShowLog = AdUtLogFactory.createPauseShowLog();
        pauseShowLog.setIds(sourceId, channelId, showId, videoId, pageName);
        pauseShowLog.setAdType(getAdTypeInfo(AdSites.PROGRAM_PAUSE));
        pauseShowLog.setAdFrom(from);
        pauseShowLog.setAdPos(getAdPos(AdSites.PROGRAM_PAUSE));
        pauseShowLog.setAdIds(getAdIds(AdSites.PROGRAM_PAUSE));
        pauseShowLog.setCurrPosition("" + currPosition);
        pauseShowLog.setDuration("" + duration);
        commitAdEvent(pauseShowLog);
    }


    /**
     * Reports the end of the playing pre-roll ad and counts it; nothing happens, not even the
     * count, when there is no current ad.
     */
    public void onPreAdEnd(int length) {
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null) {
            Logger2.info(TAG, "onPreAdEndEvent adInfo is null ");
            return;
        }
        preAdPlayedCount++;
        Logger2.info(TAG, "onPreAdPlayEvent adInfo is not null ");
        boolean isTrueView = ykInfo.isTureViewAd();
        String from = getAdFrom(AdSites.PROGRAM_PRE);
        // For a matching source, sends event type 0 through onCurrentAdClick; a negative length,
        // as passed by updatePlayingIndexWithListener, selects the notifier form without a
        // position.
        if (from != null && from.toLowerCase().contains("youku")) {
            onCurrentAdClick(0, AdSites.PROGRAM_PRE, length);
        }
        VideoAdUt.PreEndUt pre_end = AdUtLogFactory.createPreEndLog();
        pre_end.setIds(sourceId, channelId, showId, videoId, pageName);
        pre_end.setAdType(getAdTypeString(ykInfo));
        pre_end.setAdFrom(from);
        pre_end.setAdPos(getAdPos(AdSites.PROGRAM_PRE));
        if (ykInfo != null) {
            pre_end.setResourceId(ykInfo.getResourceID());
            Logger2.info(TAG, "ie = " + ykInfo.getResourceID());
        } else {
            Logger2.info(TAG, "ie = null");
        }

        int duration = ykInfo != null ? ykInfo.getAdDuration() : 0;
        Logger2.info(TAG, "duration = " + duration);
        pre_end.setAdDuration("" + duration);
        pre_end.setTrueView(isTrueView ? "1" : "0");
        commitAdEvent(pre_end);

        // Runs after the log is committed, so the tracker learns of the pre-roll ad only once its
        // end event is recorded.
        PlayerUtTracker.getInstance().onAdLoaded(AdSites.PROGRAM_PRE);
    }

    /**
     * Counts the ad and, for a matching source, sends event type 0 straight to the notifier
     * without a position; the log's ad type lists the whole break through getAdTypeInfo, unlike
     * the single-ad string in the pre-roll logs.
     */
    public void onMidAdPlay(int index, int currPosition, int duration, int videoDuration, boolean isCompleted) {
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null) {
            Logger2.info(TAG, "onInsertAdPlayEvent adInfo is null ");
            return;
        }
        midAdPlayedCount++;
        Logger2.info(TAG, "onInsertAdPlayEvent adInfo is not null ");
        String from = getAdFrom(AdSites.PROGRAM_MID);
        //只有优酷sdk才上报
        if (from != null && from.toLowerCase().contains("youku")) {
            IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
            adNotifier.onAdEvent(0, ykInfo.getResourceID(), AdSites.PROGRAM_MID.getPos());
        }
        VideoAdUt.MidPlayUt midPlayUt = AdUtLogFactory.createMidPlayLog();
        midPlayUt.setIds(sourceId, channelId, showId, videoId, pageName);
        midPlayUt.setAdType(getAdTypeInfo(AdSites.PROGRAM_MID));
        midPlayUt.setAdFrom(from);
        midPlayUt.setAdPos(getAdPos(AdSites.PROGRAM_MID));
        if (ykInfo != null) {
            midPlayUt.setResourceId(ykInfo.getResourceID());
        }
        midPlayUt.setAdDuration("" + (ykInfo != null ? ykInfo.getAdDuration() : 0));
        midPlayUt.setIndex("" + index);
        midPlayUt.setDuration("" + duration);
        midPlayUt.setVideoDuration("" + videoDuration);
        midPlayUt.setCompleted(isCompleted);
        midPlayUt.setCurrPosition("" + currPosition);
        commitAdEvent(midPlayUt);

        PlayerUtTracker.getInstance().onAdLoaded(AdSites.PROGRAM_MID);
    }

    /**
     * Show duration is the current wall-clock time minus pauseShowTime, so pauseShowTime must come
     * from System.currentTimeMillis; shown at 1000 and closed at 6000, it logs "5000".
     */
    public void onPauseAdClose2(int currPosition, int duration, long pauseShowTime) {
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null) {
            return;
        }
        Logger.d(TAG, "onPauseAdClose() called with: currPosition = [" + currPosition + "], duration = [" + duration + "], pauseShowTime = [" + pauseShowTime + "]");
        String from = getAdFrom(AdSites.PROGRAM_PAUSE);
        VideoAdUt.PauseCloseUt pauseCloseUt = AdUtLogFactory.createPauseCloseLog();
        pauseCloseUt.setIds(sourceId, channelId, showId, videoId, pageName);
        pauseCloseUt.setAdType(getAdTypeInfo(AdSites.PROGRAM_PAUSE));
        pauseCloseUt.setAdFrom(from);
        pauseCloseUt.setAdPos(getAdPos(AdSites.PROGRAM_PAUSE));
        pauseCloseUt.setAdIds(getAdIds(AdSites.PROGRAM_PAUSE));
        pauseCloseUt.setCurrPosition("" + currPosition);
        pauseCloseUt.setDuration("" + duration);
        pauseCloseUt.setShowDuration("" + (System.currentTimeMillis() - pauseShowTime));
        pauseCloseUt.setCloseType(getCloseType());
        commitAdEvent(pauseCloseUt);
    }

    /**
     * Same as onPreAdEndDetail with no extra end reason.
     */
    public void onPreAdEndReport(int index, String currPosition, String duration, boolean isCompleted) {
        onPreAdEndDetail(index, currPosition, duration, isCompleted, null);
    }

    /**
     * For a matching source and a completed ad, sends event type 1 with index as its position; an
     * index of -1 uses the notifier form without a position.
     */
    public void onPreAdEndDetail(int index, String currPosition, String duration, boolean isCompleted, String endReason) {
        Logger2.info(TAG, "onPreAdEndEvent start ... ");
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null) {
            Logger2.info(TAG, "onPreAdEndEvent adInfo is null ");
            return;
        }
        Logger2.info(TAG, "onPreAdEndEvent adInfo is not null ");

        boolean isTrueView = false;
        if (ykInfo != null) {
            isTrueView = ykInfo.isTureViewAd();
        }
        String from = getAdFrom(AdSites.PROGRAM_PRE);
        if (from != null && from.toLowerCase().contains("youku") && ykInfo != null) {
            if (isCompleted) {
                onCurrentAdClick(1, AdSites.PROGRAM_PRE, index);
            }
        }
        VideoAdUt.AdUtEvent pre_end = AdUtLogFactory.createPreEndDetailLog();
        pre_end.setIds(sourceId, channelId, showId, videoId, pageName);
        pre_end.setAdType(getAdTypeString(ykInfo));
        pre_end.setAdFrom(from);
        pre_end.setAdPos(getAdPos(AdSites.PROGRAM_PRE));
        if (ykInfo != null) {
            pre_end.setResourceId(ykInfo.getResourceID());
        }
        pre_end.setAdDuration("" + (ykInfo != null ? ykInfo.getAdDuration() : 0));
        pre_end.setHasInfo(ykInfo != null ? "1" : "0");
        // currPosition goes into the play-duration field and the duration argument into the
        // end-reason field, while endReason, when given, becomes the extra field.
        pre_end.setPlayDuration(currPosition);
        pre_end.setEndReason(duration);
        pre_end.setTrueView(isTrueView ? "1" : "0");
        pre_end.setCloseType(getCloseType());
        if (!TextUtils.isEmpty(endReason)) {
            pre_end.setExtra(endReason);
        }
        commitAdEvent(pre_end);
        //统计播放事件
        if (TextUtils.isDigitsOnly(currPosition)) {
            double duration_d = Double.valueOf(currPosition);
            if (duration_d > 0 && duration_d < 360000) {
                double ad_play_duration_c = VpmLogManager.getInstance().getAdPlayDuration2();
                VpmLogManager.getInstance().updateVideoPlayStatistic("ad_play_duration", ad_play_duration_c + Double.valueOf(currPosition));
            }
        }

        PlayerUtTracker.getInstance().onAdEnd(null, false, AdSites.PROGRAM_PRE);
    }

    /**
     * Delegates with a null end reason, keeping the caller's isFull.
     */
    public void onMidAdEndShort(int index, int currPosition, int duration, int videoDuration, boolean isClick, int playTime, boolean isFull) {
        onMidAdEnd(index, currPosition, duration, videoDuration, isClick, playTime, isFull, null);
    }

    /**
     * Reports the end of the playing mid-roll ad; the notifier gets event type 1 only when the
     * source matches and isFull is true, and isClick is what fills the log's completed field.
     */
    public void onMidAdEnd(int index, int currPosition, int duration, int videoDuration, boolean isClick, int playTime, boolean isFull, String endreason) {
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null) {
            Logger2.info(TAG, "onInsertAdEndEvent adInfo is null ");
            return;
        }
        Logger2.info(TAG, "onInsertAdEndEvent adInfo is not null ");
        String from = getAdFrom(AdSites.PROGRAM_MID);

        if (from != null && from.toLowerCase().contains("youku") && isFull) {
            IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
            adNotifier.onAdEvent(1, ykInfo.getResourceID(), AdSites.PROGRAM_MID.getPos());
        }
        VideoAdUt.MidEndUt midEndUt = AdUtLogFactory.createMidEndLog();
        midEndUt.setIds(sourceId, channelId, showId, videoId, pageName);
        midEndUt.setAdType(getAdTypeInfo(AdSites.PROGRAM_MID));
        midEndUt.setAdFrom(from);
        midEndUt.setAdPos(getAdPos(AdSites.PROGRAM_MID));
        if (ykInfo != null) {
            midEndUt.setResourceId(ykInfo.getResourceID());
        }
        midEndUt.setAdDuration("" + (ykInfo != null ? ykInfo.getAdDuration() : 0));
        midEndUt.setIndex("" + index);
        midEndUt.setDuration("" + duration);
        midEndUt.setVideoDuration("" + videoDuration);
        midEndUt.setCompleted(isClick);
        midEndUt.setCurrPosition("" + currPosition);
        midEndUt.setPlayDuration("" + playTime);
        midEndUt.setCloseType(getCloseType());
        if (!TextUtils.isEmpty(endreason)) {
            midEndUt.setEndReason(endreason);
        }
        commitAdEvent(midEndUt);

        //统计播放事件
        if (playTime > 0 && playTime < 360) {
            double ad_play_duration = VpmLogManager.getInstance().getAdPlayDuration2();
            VpmLogManager.getInstance().updateVideoPlayStatistic("ad_play_duration", (ad_play_duration + playTime * 1000));
        }

        PlayerUtTracker.getInstance().onAdEnd(null, false, AdSites.PROGRAM_MID);
    }

    /**
     * Same as onMidAdEnd with isFull forced true, so a matching source always gets the notifier
     * end event.
     */
    public void onMidAdEndDetail(int index, int currPosition, int duration, int videoDuration, boolean isClick, int playTime) {
        onMidAdEnd(index, currPosition, duration, videoDuration, isClick, playTime, true, null);
    }

    /**
     * For a matching source, sends event type 2 for the playing ad, then builds and commits a show
     * log for pre or mid; both sites use createPreShowLog, and the pause site gets only the
     * notifier event here.
     */
    public void reportPreMidAdShow(Context context, long playerPosition) {
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null || currentSite == null) {
            return;
        }

        String from = getAdFrom(currentSite);
        //只有优酷广告sdk才上报
        if (from != null && from.toLowerCase().contains("youku") && ykInfo != null) {
            IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
            adNotifier.onAdEvent(2, ykInfo.getResourceID(), currentSite.getPos());
        }

        if (currentSite == AdSites.PROGRAM_PRE) {
            VideoAdUt.AdShowUt adPreShowUt = AdUtLogFactory.createPreShowLog();
            adPreShowUt.report(context, preAdWrapper, getCurrentAdInfo(), playerPosition);
            commitAdEvent(adPreShowUt);
        } else if (currentSite == AdSites.PROGRAM_MID) {
            VideoAdUt.AdShowUt adMidShowUt = AdUtLogFactory.createPreShowLog();
            adMidShowUt.report(context, midAdWrapper, getCurrentAdInfo(), playerPosition);
            commitAdEvent(adMidShowUt);
        }
    }

    /**
     * The guard follows currentSite through getCurrentAdInfo, so the site must be pause for a
     * pause show to be reported.
     */
    public void reportPauseAdShow(Context context, long playerPosition) {
        IAdInfo ykInfo = getCurrentAdInfo();
        if (ykInfo == null) {
            return;
        }
        String from = getAdFrom(AdSites.PROGRAM_PAUSE);
        //只有优酷广告sdk才上报
        if (from != null && from.toLowerCase().contains("youku") && ykInfo != null) {
            IAdNotifier adNotifier = AdClient.getInstance().getAdNotifier();
            adNotifier.onAdEvent(2, ykInfo.getResourceID(), AdSites.PROGRAM_PAUSE.getPos());
        }
        VideoAdUt.AdShowUt adPauseShowUtLog = AdUtLogFactory.createPauseShowUtLog();
        adPauseShowUtLog.report(context, pauseAdWrapper, getCurrentAdInfo(), playerPosition);
        commitAdEvent(adPauseShowUtLog);
    }

    /**
     * Never returns null: it is empty when there is no current ad or the ad has no impression
     * URLs, and otherwise holds a copy of its URLs.
     */
    public ArrayList<String> getImpressionUrls() {
        ArrayList<String> list = new ArrayList<String>();
        IAdInfo adInfo = getCurrentAdInfo();
        if (adInfo != null) {
            ArrayList<String> updateImpressUrls = adInfo.getImpressionMonitorUrls();
            if (updateImpressUrls != null) {
                list.addAll(updateImpressUrls);
            }
        }
        return list;
    }

    public String getResourceUrl() {
        String resourceUrl = "";
        IAdInfo adInfo = getCurrentAdInfo();
        if (adInfo != null) {
            resourceUrl = adInfo.getResourceURL();
        }
        return resourceUrl;
    }

    /**
     * A single URL is returned as is, while two or more are each followed by "|", so ["a","b"]
     * gives "a|b|"; null entries are skipped and an empty list gives "".
     */
    public String getImpressionUrlsText() {
        ArrayList<String> list = new ArrayList<String>();
        IAdInfo adInfo = getCurrentAdInfo();
        if (adInfo != null) {
            ArrayList<String> updateImpressUrls = adInfo.getImpressionMonitorUrls(0);
            if (updateImpressUrls != null) {
                list.addAll(updateImpressUrls);
            }
        }

        StringBuffer buff = new StringBuffer();
        if (list.size() > 1) {
            for (String str : list) {
                if (str != null) {
                    buff.append(str);
                    buff.append("|");
                }
            }
        } else if (list.size() == 1) {
            buff.append(list.get(0));
        }
        return buff.toString();
    }

    /**
     * Must run before the first getAdDnaPresenter call that should build the presenter; once
     * built, the presenter keeps the parameters it was created with.
     */
    public void setUpsParams(VideoDataParams<UpsParams> upsParams) {
        this.upsParams = upsParams;
    }

    /**
     * Creates the presenter lazily under the class lock with a second check inside; while
     * upsParams is null it returns null and tries again on later calls. The view passed in only
     * logs its callbacks.
     */
    public AdDnaPresenterImpl getAdDnaPresenter() {
        if (adDnaPresenter == null) {
            synchronized (TopAdDataManager.class) {
                if (adDnaPresenter == null && upsParams != null) {
                    adDnaPresenter = new AdDnaPresenterImpl(upsParams,
                            VideoDataRepository.create(PrimaryVideoDataSource.getInstance(), SecondaryVideoDataSource.getInstance()), new IAdDnaContract.View() {
                        @Override
                        public void setPresenter(IBasePresenter adDnaPresenter) {
                            // Forwards to bindPresenter, which only writes a log line and keeps no
                            // reference.
                            bindPresenter((IAdDnaContract.AdDnaPresenter) adDnaPresenter);
                        }

                        @Override
                        public void onUpsOk(IVideoData.VideoResult<VideoMeta> videoMeta) {
                            Logger2.info(TAG, " getAdDnaPresenter onUpsOk ");
                        }

                        @Override
                        public void onUpsFail(Throwable e) {
                            Logger2.info(TAG, " getAdDnaPresenter onUpsFail ");
                        }

                        public void bindPresenter(IAdDnaContract.AdDnaPresenter presenter) {
                            Logger2.info(TAG, " getAdDnaPresenter setPresenter ");
                        }


                    });
                }
            }
        }

        // Runs on every call, so a change to adDnaEnabled reaches the existing presenter the next
        // time it is fetched.
        if (adDnaPresenter != null) {
            adDnaPresenter.setEnabled(adDnaEnabled);
        }

        return adDnaPresenter;
    }
}
