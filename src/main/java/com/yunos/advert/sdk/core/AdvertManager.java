/*
 * Manages locally cached advert resources for each placement and reports what happens to them. The
 * constructor wires a ResourcePolicy, a DownloadManager and an AdManagerBackStore back to this
 * manager and publishes it through a static field for getResourceManager. onBoot posts a check
 * that waits for the boot animation to end before running the back store's compatibility check,
 * while onStart runs the back store's sanity and log checks and then requests fresh adverts for
 * each known site it lists, merging every answer back into it. Lookups, play results, shows and
 * clicks become LogManager events filled from the back store's wrappers or from a ResourceInfo,
 * then committed.
 */
package com.yunos.advert.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.yunos.advert.sdk.IAdClient;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.IHandler;
import com.yunos.advert.sdk.log.Event;
import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.model.Advert;
import com.yunos.advert.sdk.model.ExternalAdvert;
import com.yunos.advert.sdk.model.MonitorInfo;
import com.yunos.advert.sdk.model.ResourceInfo;
import com.yunos.advert.sdk.model.ResourceManagerInterface;
import com.yunos.advert.sdk.model.ResourcePolicy;
import com.yunos.advert.sdk.model.ResourcePolicyInterface;
import com.yunos.advert.sdk.util.EventHandler;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.advert.sdk.util.StringUtils;
import com.yunos.advert.sdk.util.Workspace;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdvertManager extends Workspace implements ResourceManagerInterface, EventHandler {
    private static final String TAG = "AdvertManager:";
    private static final String ROOT_NAME = "manager";

    /**
     * Boot-time polling interval and cap, in milliseconds: the compatibility check is re-posted
     * every 3000 ms while the boot animation looks active, for at most 150000 ms, which is about
     * 50 re-posts before it runs regardless.
     */
    private static final int DELAY_TIME = 3000;
    private static final int MAX_TIME = 150000;

    /**
     * Captured once in the constructor from AdClient.getInstance(), so it holds the
     * AdClientImpl._self value of construction time.
     */
    private IAdClient mRequest = null;
    private AdManagerBackStore mBackstore = null;
    private ResourcePolicyInterface mResourcePolicy = null;
    private DownloadManager mDownloadManager = null;
    private LogManager mLogManager = null;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this manager; that thread must have one, and the compatibility check and its
     * retries all run there.
     */
    private Handler mHandler = new Handler();

    /**
     * Set by every constructor call, so getResourceManager returns the most recently built
     * manager, or null before the first one.
     */
    private static AdvertManager mThis = null;

    public AdvertManager(Context context, LogManager logManager) {
        super(context, ROOT_NAME);
        mLogManager = logManager;
        mRequest = AdClient.getInstance();
        mResourcePolicy = new ResourcePolicy(this, mLogManager);
        mDownloadManager = new DownloadManager(this);
        // Built last because it takes the policy and download manager created just above; this
        // manager itself is passed in twice as well.
        mBackstore = new AdManagerBackStore(this, mDownloadManager, this, mResourcePolicy, mLogManager);
        mThis = this;
    }

    public static ResourceManagerInterface getResourceManager() {
        return mThis;
    }

    public AdManagerBackStore getBackStore() {
        return mBackstore;
    }

    @Override
    public void onBoot() {
        doCompatibleCheck();
        mLogManager.onBoot();
    }

    private void doCompatibleCheck() {
        // Posted rather than run inline, so the check runs on the handler's thread after onBoot
        // returns.
        mHandler.post(mCompatibleCheckRunnable);
    }

    Runnable mCompatibleCheckRunnable = new Runnable() {
        // Zero marks that no wait window is open; the first run sets it and a finished check
        // resets it, so a later onBoot gets a fresh 150000 ms window.
        private long startTime = 0;
        @Override
        public void run() {
            if (startTime == 0) {
                startTime = SystemClock.elapsedRealtime();
            }
            // Dropping any pending copy first means that if onBoot posted this runnable more than
            // once, a run cancels the other queued copies instead of letting them stack.
            mHandler.removeCallbacks(this);
            // Waits while the boot animation either has not stopped or is still running, but only
            // until the window expires; e.g. if the animation is still running 151000 ms after the
            // first run, the check proceeds anyway.
            if ((!Platform.isBootAnimationStopped() || Platform.isBootAnimationRunning())
                    && (SystemClock.elapsedRealtime() - startTime < MAX_TIME)) {
                mHandler.postDelayed(this, DELAY_TIME);
                Logger.d(TAG, "doCompatibleCheck delay time = " + DELAY_TIME);
                return;
            }
            if (null != mBackstore) {
                mBackstore.doCompatibleCheck();
            }
            startTime = 0;
        }
    };

    @Override
    public void onStart(String site) {
        // The same reporter is fetched before the local checks and later receives every per-site
        // update status.
        final LogManager.CheckTrackEvent checkReporter = mLogManager.getCheckTrackEvent(site);
        // 检查本地潜在的不合理数据
        mBackstore.doSanityCheck();

        // 检测本地的临时数据文件
        mBackstore.doCheckLog();

        // 检查广告更新
        handleCheckUpdateNetwork(checkReporter);

        // Called after the update requests for all sites have been issued.
        mLogManager.onStart(site);
    }

    /**
     * Commits NoConnection when offline and NoSite when the back store lists no sites; otherwise
     * it sends one request per known site, and each answer commits its own status to the shared
     * reporter, so a run with three sites can commit three statuses.
     */
    private void handleCheckUpdateNetwork(LogManager.CheckTrackEvent checkReporter) {
        if (Platform.isNetworkAvailable(getContext())) {
            // 有网络
            final ArrayList<String> allSites = mBackstore.getAllSites();
            Logger.dv(TAG, "handleCheckUpdateNetwork = " + allSites);
            if (null != allSites && allSites.size() > 0) {
                final LogManager.CheckTrackEvent event = checkReporter;
                for (final String siteName : allSites) {
                    // Names that match no AdSites identifier are skipped without a request or a
                    // committed status.
                    final AdSites site = AdSites.getSite(siteName);
                    if (null != site) {
                        // The request parameter is single-quoted JSON text; for BOOT it reads
                        // {'DE':{'siteTypes':'BOOT','systemInfo':{}}, 'p':18}.
                        final String szPara = "{'DE':"
                                + "{'siteTypes':'"
                                + site.getName() + "','systemInfo':{}}"
                                // 增加p标记
                                + ", 'p':" + site.getPos() + "}";
                        // The trailing false is the showLogoMarker argument of getAdvert.
                        mRequest.getAdvert(szPara, new IHandler() {
                            @Override
                            public void onSuccess(final IAdWrapper adInfo) {
                                if (adInfo != null) {
                                    // Each success is merged as a one-entry map keyed by the site
                                    // name, so sites update the back store one at a time.
                                    HashMap<String, IAdWrapper> update = new HashMap<String, IAdWrapper>();
                                    update.put(siteName, adInfo);
                                    mBackstore.onUpdateReceived(update, true);
                                    if (null != event) {
                                        event.commitCheckStatus(true, null);
                                    }
                                } else {
                                    Logger.dv(TAG, "site : " + siteName + " is empty.");
                                    if (null != event) {
                                        event.commitCheckStatus(false, "FailedParse", "site:" + siteName);
                                    }
                                }
                            }

                            @Override
                            public void onFail(final int errorcode, final String errorMsg) {
                                Logger.dv(TAG, "site : " + siteName + " request fail");
                                // An error code of -1 is reported as FailedParse; any other code
                                // is FailedNetwork with code and message, a null message written
                                // as the text null, e.g. code 404 with no message gives
                                // "code:404,msg:null".
                                if (errorcode == -1) {
                                    if (null != event) {
                                        event.commitCheckStatus(false, "FailedParse", "site:" + siteName);
                                    }
                                } else if (null != event) {
                                    event.commitCheckStatus(false, "FailedNetwork", "code:" + errorcode + ",msg:"
                                            + (errorMsg == null ? "null" : errorMsg));
                                }
                            }
                        }, false);
                    }
                }
            } else {
                if (null != checkReporter) {
                    checkReporter.commitCheckStatus(false, "NoSite");
                }
            }
        } else {
            if (null != checkReporter) {
                checkReporter.commitCheckStatus(false, "NoConnection");
            }
            Logger.dv(TAG, "no network, do not check update");
        }
    }

    @Override
    public ResourceInfo getResource(String site) {
        Logger.d(TAG, "getResource " + site);
        // The trigger event is created before the lookup so the back store can fill it, and
        // committed only after the lookup returns.
        final LogManager.TriggerEvent triggerEvent = mLogManager.getTriggerEvent(site);
        ResourceInfo info = mBackstore.getResource(site, triggerEvent);
        mLogManager.commitEvent(triggerEvent);
        return info;
    }

    public ResourceInfo getBackstoreResource(String site) {
        Logger.d(TAG, "getBackstoreResource " + site);
        // Passing a null event means this lookup commits no trigger event.
        return mBackstore.getResource(site, null);
    }

    @Override
    public void onExternalPlayLog(String siteName, Advert.PlayLog playLog) {
        Logger.d(TAG, "onPlayResult " + playLog);
        // Only a result of exactly "ok" counts as a valid play; a null or any other result goes to
        // the failed-exposure branch.
        if ("ok".equals(playLog.result)) {
            // 有效播放
            LogManager.ExposureEvent success = mLogManager.getExposureEvent(siteName);
            fillExposureEvent(siteName, success, playLog);
            mLogManager.commitEvent(success);
            IAdClient client = AdClient.getInstance();
            // siteName must be an AdSites identifier, since getSite returns null for unknown names
            // and getPos is then called on that result.
            client.getAdNotifier().onAdEvent(0, playLog.pid, AdSites.getSite(siteName).getPos());
        } else {
            // 播放失败
            LogManager.ExposureFailedEvent failed = mLogManager.getExposureFailedEvent(siteName);
            fillExposureEvent(siteName, failed, playLog);
            mLogManager.commitEvent(failed);
        }
    }

    @Override
    public void onExternalPlayerError(String siteName, ExternalAdvert.PlayerLog playLog) {
        Logger.d(TAG, "onPlayerError " + playLog);
        // Only the first material's resource URL is used; url stays null when the site has no
        // wrapper or the wrapper has no materials.
        String url = null;
        final IAdWrapper adinfo = mBackstore.getIAdWrapper(siteName);
        if (adinfo != null) {
            for (final IAdInfo ll : adinfo.getAllAdInfo()) {
                url = ll.getResourceURL();
                break;
            }
        }
        if (playLog != null) {
            // A null playLog is ignored; otherwise the policy judges the failure from site, URL,
            // md5 and playLog.times, and a true answer clears the advert's local cache.
            if (mResourcePolicy.playError(siteName, url, playLog.md5, playLog.times)) {
                // 该资源已经失效
                playLog.advert.removeLocalCache(null);
            }
        }
    }

    @Override
    public void onResourceShown(ResourceInfo info) {
        Logger.d(TAG, "onResourceShown " + info);
        Event evt = null;
        // A non-negative played duration counts as a shown advert; a negative one, e.g. -1, is
        // logged as a failed exposure.
        if (info.getPlayedDuration() >= 0) {
            evt = mLogManager.getExposureEvent(info.getSiteName());
        } else {
            evt = mLogManager.getExposureFailedEvent(info.getSiteName());
        }
        fillExposureEvent(evt, info);
        mLogManager.commitEvent(evt);
    }

    @Override
    public void onAdResourceClick(ResourceInfo info) {
        Logger.d(TAG, "onAdResourceClick " + info);
        // A null info is ignored without logging an event.
        if (info != null) {
            LogManager.ClickEvent event = mLogManager.getClickEvent(info.getSiteName());
            fillClickEvent(event, info);
            mLogManager.commitEvent(event);
        }
    }

    /**
     * Wrapper-level fields come from the back store's wrapper for the site when present, else from
     * playLog with the text null in their place; material fields likewise fall back to null text
     * when no material is found.
     */
    private void fillUTParametersForVideo(String siteName, Event eventId, Advert.PlayLog playLog) {
        IAdInfo adInfo = null;
        final IAdWrapper adWrapper = mBackstore.getIAdWrapper(siteName);
        if (adWrapper != null) {
            Iterator<IAdInfo> iter = adWrapper.getAllAdInfo().iterator();
            // When a wrapper holds several materials, only the first is reported and, for an ok
            // play, marked as a play success.
            if (iter.hasNext()) {
                // 不管多个素材，都算一个
                adInfo = iter.next();
            }
        }
        if (adWrapper != null) {
            eventId.setProperty("ads_sid", adWrapper.getSId());
            eventId.setProperty("ads_stitle", adWrapper.getSTitle());
            eventId.setProperty("ads_source", adWrapper.getFrom());
            eventId.setProperty("ads_skipTime", "" + adWrapper.getSkipTime());
            eventId.setProperty("ads_duration", "" + adWrapper.getDuration());
        } else {
            eventId.setProperty("ads_sid", playLog.pid);
            eventId.setProperty("ads_stitle", "null");
            eventId.setProperty("ads_source", playLog.source);
            eventId.setProperty("ads_skipTime", "null");
            eventId.setProperty("ads_duration", "null");
        }
        String md5 = "";
        if (adInfo != null) {
            eventId.setProperty("ads_form", adInfo.getResourceType());
            eventId.setProperty("ads_fid", String.valueOf(adInfo.getAID()));
            if ("ok".equals(playLog.result)) {
                // Filling the event also records a play success with the resource policy for ok
                // results, so each call with an ok log reports one success.
                mResourcePolicy.playSuccess(adInfo.getMd5());
            }
            md5 = adInfo.getMd5();
        } else {
            eventId.setProperty("ads_form", "video/unknown");
            eventId.setProperty("ads_fid", "null");
        }
        if (adInfo != null) {
            eventId.setProperty("ads_aid", adInfo.getResourceID());
            eventId.setProperty("ads_atitle", adInfo.getTitle());
            final ArrayList<String> monitorurls = adInfo.getImpressionMonitorUrls();
            eventId.setProperty("ads_impressionMonitor", convertUrlsToString(monitorurls));

            // Materials from Youku get no MonitorInfo attached here.
            if (!adInfo.isFromYouku()) {
                final MonitorInfo monitorInfo = eventId.createMonitorInfo(monitorurls, md5);
                eventId.setMonitorInfo(monitorInfo);
            }
        } else {
            eventId.setProperty("ads_aid", "null");
            eventId.setProperty("ads_atitle", "null");
            eventId.setProperty("ads_impressionMonitor", "null");

        }
        eventId.setProperty("ads_playTime", playLog.time);
    }

    /**
     * Animation and picture logs are filled only from playLog, without a back store lookup, using
     * a fixed form value and null text for fields the log lacks.
     */
    private void fillUTParametersForAnimation(Event eventId, Advert.PlayLog playLog) {
        eventId.setProperty("ads_form", "anim/zip");
        eventId.setProperty("ads_sid", playLog.pid);
        eventId.setProperty("ads_stitle", "null");
        eventId.setProperty("ads_source", playLog.source);
        eventId.setProperty("ads_aid", "null");
        eventId.setProperty("ads_atitle", "null");
        eventId.setProperty("ads_fid", "null");
        eventId.setProperty("ads_skipTime", "null");
        eventId.setProperty("ads_duration", "null");
        eventId.setProperty("ads_playTime", playLog.time);
        eventId.setProperty("ads_impressionMonitor", "null");
    }

    private void fillUTParametersForPicture(Event eventId, Advert.PlayLog playLog) {
        eventId.setProperty("ads_form", "image/unknown");
        eventId.setProperty("ads_sid", playLog.pid);
        eventId.setProperty("ads_stitle", "null");
        eventId.setProperty("ads_source", playLog.source);
        eventId.setProperty("ads_aid", "null");
        eventId.setProperty("ads_atitle", "null");
        eventId.setProperty("ads_fid", "null");
        eventId.setProperty("ads_skipTime", "null");
        eventId.setProperty("ads_duration", "null");
        eventId.setProperty("ads_playTime", playLog.time);
        eventId.setProperty("ads_impressionMonitor", "null");
    }

    /**
     * Chooses the filler by playLog.type; an unrecognised type, e.g. "gif", only logs an error,
     * leaving is_conn as the single property set here.
     */
    public void fillExposureEvent(String siteName, Event eventId, Advert.PlayLog playLog) {
     // UT上报资源信息
        if ("video".equals(playLog.type)) {
            fillUTParametersForVideo(siteName, eventId, playLog);
        } else if ("animation".equals(playLog.type)) {
            fillUTParametersForAnimation(eventId, playLog);
        } else if ("picture".equals(playLog.type)) {
            fillUTParametersForPicture(eventId, playLog);
        } else {
            Logger.e(TAG, "processPlayLog unknown type " + playLog.type);
        }

        // UT上报联网
        final boolean conn = Platform.isNetworkAvailable(getContext());
        // Connectivity is sampled when the event is filled, not when the advert played.
        eventId.setProperty("is_conn", conn ? "yes" : "no");
    }

    /**
     * The wrapper from info is dereferenced without a check and must be non-null; a missing
     * material only turns its fields into the text null.
     */
    public void fillExposureEvent(Event eventId, ResourceInfo info) {
        final IAdWrapper adInfo = info.getAdvertInfo();
        final IAdInfo adItemInfo = info.getAdvertItemInfo();
        eventId.setProperty("ads_form", adItemInfo != null ? adItemInfo.getResourceType() : "null");
        eventId.setProperty("ads_sid", adInfo.getSId());
        eventId.setProperty("ads_stitle", adInfo.getSTitle());
        eventId.setProperty("ads_source", adInfo.getFrom());
        eventId.setProperty("ads_aid", adItemInfo != null ? adItemInfo.getResourceID() : "null");
        eventId.setProperty("ads_atitle", adItemInfo != null ? adItemInfo.getTitle() : "null");
        eventId.setProperty("ads_fid", adItemInfo != null ? String.valueOf(adItemInfo.getAID()) : "null");
        eventId.setProperty("ads_skipTime", "" + adInfo.getSkipTime());
        eventId.setProperty("ads_duration", "" + adInfo.getDuration());
        eventId.setProperty("ads_playTime", "" + info.getPlayedDuration());
        eventId.setProperty("ads_impressionMonitor", adItemInfo != null ? convertUrlsToString(adItemInfo.getImpressionMonitorUrls()) : "null");
        // A MonitorInfo is attached only for a non-negative played duration with a non-Youku
        // material present.
        if (info.getPlayedDuration() >= 0 && adItemInfo != null && !adItemInfo.isFromYouku()) {
            final MonitorInfo monitorInfo = eventId.createMonitorInfo(adItemInfo.getImpressionMonitorUrls(), adItemInfo.getMd5());
            eventId.setMonitorInfo(monitorInfo);
        }
        // UT上报联网
        final boolean conn = Platform.isNetworkAvailable(getContext());
        eventId.setProperty("is_conn", conn ? "yes" : "no");
        // UT上报是否点击
        final String intentUrl = info.getIntentUrl();
        // is_click is yes only when the intent URL is not blank.
        eventId.setProperty("is_click", StringUtils.isNotBlank(intentUrl) ? "yes" : "no");
    }

    /**
     * Mirrors the exposure filler for clicks, but reports the click monitor URLs under the
     * ads_impressionMonitor key, the played duration as click_duration, and a null intent URL as
     * an empty click_url.
     */
    public void fillClickEvent(Event eventId, ResourceInfo info) {
        final IAdWrapper adInfo = info.getAdvertInfo();
        final IAdInfo adItemInfo = info.getAdvertItemInfo();
        eventId.setProperty("ads_form", adItemInfo != null ? adItemInfo.getResourceType() : "null");
        eventId.setProperty("ads_sid", adInfo.getSId());
        eventId.setProperty("ads_stitle", adInfo.getSTitle());
        eventId.setProperty("ads_source", adInfo.getFrom());
        eventId.setProperty("ads_aid", adItemInfo != null ? adItemInfo.getResourceID() : "null");
        eventId.setProperty("ads_atitle", adItemInfo != null ? adItemInfo.getTitle() : "null");
        eventId.setProperty("ads_fid", adItemInfo != null ? String.valueOf(adItemInfo.getAID()) : "null");
        String intentUrl = info.getIntentUrl();
        if (intentUrl == null) {
            intentUrl = "";
        }
        eventId.setProperty("click_url", intentUrl);
        eventId.setProperty("ads_skipTime", "" + adInfo.getSkipTime());
        eventId.setProperty("ads_duration", "" + adInfo.getDuration());
        eventId.setProperty("click_duration", "" + info.getPlayedDuration());
        eventId.setProperty("ads_impressionMonitor", adItemInfo != null ? convertUrlsToString(adItemInfo.getClickMonitorUrls()) : "null");
        if (info.getPlayedDuration() >= 0 && adItemInfo != null && !adItemInfo.isFromYouku()) {
            final MonitorInfo monitorInfo = eventId.createMonitorInfo(adItemInfo.getClickMonitorUrls(), adItemInfo.getMd5());
            eventId.setMonitorInfo(monitorInfo);
        }
        // UT上报联网
        final boolean conn = Platform.isNetworkAvailable(getContext());
        eventId.setProperty("is_conn", conn ? "yes" : "no");
    }

    /**
     * Joins URLs each followed by a bar, trailing one included: ["a","b"] gives "a|b|", while a
     * null or empty list gives an empty string.
     */
    private String convertUrlsToString(ArrayList<String> monitorurls) {
        final int size = monitorurls == null ? 0 : monitorurls.size();
        final StringBuilder sb = new StringBuilder();
        for (int ix = 0; ix < size; ix ++) {
            sb.append(monitorurls.get(ix).toString()).append("|");
        }
        return sb.toString();
    }

    /**
     * 获取优酷监播详务
     */
    public String getYoukuMonitorDetail(IAdWrapper adWrapper, IAdInfo adInfo, int state) {
        // Returns null unless both arguments are non-null; otherwise it fills a monitor event
        // taken from LogManager.getInstance(), not mLogManager, and returns it as JSON text
        // without committing it.
        String ret = null;
        if (adWrapper != null && adInfo != null) {
            final LogManager.MonitorEvent eventUrl = LogManager.getInstance().getMonitorEvent("url", false);
            eventUrl.setProperty("is_set", adWrapper.getFrom());
            eventUrl.setProperty("ads_aid", adInfo != null ? adInfo.getResourceID() : "null");
            eventUrl.setProperty("ads_sid", adWrapper.getSId());
            // adWrapper.getAdType() must be a known position, or adSite is null and getName
            // throws; e.g. type 18 resolves to BOOT, giving is_start "0" and, for state 1,
            // ads_exposure_type "yk_adevent_1_BOOT".
            final AdSites adSite = AdSites.getSite(adWrapper.getAdType());
            final String adPos = adSite.getName();
            if (AdSites.BOOT.getName().equals(adPos)) {
                eventUrl.setProperty("is_start", "0");
            } else if (AdSites.LAUNCHER_META.getName().equals(adPos)) {
                eventUrl.setProperty("is_start", "true");
            } else {
                // 区分是否开机行为触发
                eventUrl.setProperty("is_start", "false");
            }

            // 上报曝光类型
            eventUrl.setProperty("ads_exposure_type", "yk_adevent_" + state + "_" + adPos);
            // Both the wall-clock time and the timeline point are written as decimal strings.
            final long curTime = System.currentTimeMillis();// 系统时间
            final long timeLine = ConfigManager.getTimelineInterface().getTimeline();// 时间校准点
            eventUrl.setProperty("real_time", Long.toString(curTime));
            eventUrl.setProperty("real_record_time", Long.toString(timeLine));
            final JSONObject json = eventUrl.toJsonObject();
            ret = json.toString();
        }
        return ret;
    }
}
