/*
 * Shows a scene image ad over the player during windows that a SceneDot derives from the playback
 * position. updateVisible decides visibility from three flags (outer, inner, in-show-time) and a
 * list of CanAdShowSituation blockers: the ad shows only when all flags are true and no blocker
 * has canshow false. setDotInfo starts the first request and creates the container; a successful
 * response triggers prepareShowAd, whose image callback records the image size and lifts the
 * dismiss blocker. Position updates map to refresh, send and show indexes that dismiss, re-request
 * and toggle show time. onVideoInfoGetted resets sceneDot, so setDotInfo must follow each new
 * video info.
 */
package com.zalmefen.ad.adview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmefen.ad.R;
import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.api.IPluginAd;
import com.zalmefen.ad.api.RequestCenterProxy;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.event.IAdListener;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.event.IAdRequestListener;
import com.zalmefen.ad.model.VideoInfo;
import com.zalmefen.ad.pojo.AdInfo;
import com.zalmefen.ad.pojo.AdLocation;
import com.zalmefen.ad.pojo.CanAdShowSituation;
import com.zalmefen.ad.pojo.ContentAdDot;
import com.zalmefen.ad.pojo.scenedot.SceneDot;
import com.zalmefen.ad.util.AdRequestMapBuilder;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.ReportManager;
import com.zalmefen.ad.util.UIUtil;
import com.zalmefen.ad.widget.AdReleativeLayout;
import com.zalmefen.ad.widget.AdRenderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginScene extends IPluginAd {
    private final String TAG = "PluginScene";
    /**
     * Single reusable blocker: dismissAd sets it to canshow false and adds it, and the
     * image-prepared callback removes it so a newly loaded ad can appear.
     */
    private CanAdShowSituation dismissCurrentAd;
    private List<CanAdShowSituation> canAdShowSituations;
    private IAdMediaPlayer mediaPlayer;
    private IAdListener iAdListener;
    private ViewGroup container;
    private int lastVideoPosition = 0;
    /**
     * Counts changes of the whole-second position, not elapsed time: positions 1000, 1500 and 2000
     * ms give seconds 1, 1 and 2, so two increments; a seek also adds just one.
     */
    private AtomicInteger userWatchTime = new AtomicInteger(0);
    /**
     * These indexes use -1 for none yet; reset restores -1 so the first index seen afterwards
     * always counts as a change.
     */
    private AtomicInteger lastShowInx = new AtomicInteger(-1);
    private AtomicInteger lastSendInx = new AtomicInteger(-1);
    private AtomicInteger lastFreshInx = new AtomicInteger(-1);
    /**
     * Outer and inner flags start true but isInShowTime starts false, so nothing shows until a
     * show index of 0 or more is reached.
     */
    private boolean outterCanShow = true;
    private boolean innerCanShow = true;
    private boolean isInShowTime = false;

    public PluginScene(IAdMediaPlayer iAdMediaPlayer, ViewGroup viewGroup, IAdListener iAdListener) {
        super(iAdMediaPlayer, viewGroup, iAdListener);
        this.mediaPlayer = iAdMediaPlayer;
        this.container = viewGroup;
        this.iAdListener = iAdListener;
        canAdShowSituations = new ArrayList<CanAdShowSituation>();
        dismissCurrentAd = new CanAdShowSituation("dismiss", true);
    }


    @Override
    public int getAdType() {
        return AdType.SCENE;
    }

    @Override
    public IAdPlayerListener getiAdPlayerListener() {
        return iAdPlayerListener;
    }


    @Override
    public boolean isVisible() {
        return adRenderView != null && adRenderView.getVisibility() == View.VISIBLE;
    }

    /**
     * Null is ignored and an equal entry is not added twice; visibility is recomputed for every
     * non-null argument.
     */
    @Override
    public void putCanShow(CanAdShowSituation canAdShowSituation) {
        if (canAdShowSituation != null) {
            if (canAdShowSituations == null) {
                this.canAdShowSituations = new ArrayList<CanAdShowSituation>();
            }
            if (!canAdShowSituations.contains(canAdShowSituation)) {
                this.canAdShowSituations.add(canAdShowSituation);
            }
            updateVisible();
        }
    }

    @Override
    public void removeCanShow(CanAdShowSituation canAdShowSituation, String descfull, String descPart) {
        // Three independent filters run in turn: the given object, entries whose desc equals
        // descfull, and entries whose desc contains descPart; passing null skips a filter.
        try {
            if (canAdShowSituation != null && canAdShowSituations != null) {
                if (canAdShowSituations.contains(canAdShowSituation)) {
                    canAdShowSituations.remove(canAdShowSituation);
                }
            }

            if (descfull != null && canAdShowSituations != null) {
                // Matches are gathered first and removed afterwards because removing from the list
                // inside its own for-each loop would throw ConcurrentModificationException.
                List<CanAdShowSituation> tmp = new ArrayList<CanAdShowSituation>();
                for (CanAdShowSituation c : canAdShowSituations) {
                    if (c.getDesc() != null && c.getDesc().equals(descfull)) {
                        tmp.add(c);
                    }
                }

                for (CanAdShowSituation c : tmp) {
                    canAdShowSituations.remove(c);
                }

            }

            if (descPart != null && canAdShowSituations != null) {

                List<CanAdShowSituation> tmp = new ArrayList<CanAdShowSituation>();
                for (CanAdShowSituation c : canAdShowSituations) {
                    if (c.getDesc() != null && c.getDesc().contains(descPart)) {
                        tmp.add(c);
                    }
                }

                for (CanAdShowSituation c : tmp) {
                    canAdShowSituations.remove(c);
                }

            }
        } catch (Exception e) {
        }

        // Any exception from the removals is swallowed, and visibility is still recomputed.
        updateVisible();
    }

    @Override
    public void setOutCanShow(boolean canShow) {
        outterCanShow = canShow;
        updateVisible();
    }

    @Override
    protected void setInnerCanShow(boolean canShow) {
        this.innerCanShow = canShow;
        updateVisible();
    }

    @Override
    protected void setIsInShowTime(boolean isInShowTime) {
        this.isInShowTime = isInShowTime;
        updateVisible();
    }

    @Override
    public void reset() {
        // outterCanShow is left untouched; only the inner and show-time flags are restored.
        lastVideoPosition = 0;
        userWatchTime.set(0);
        lastShowInx.set(-1);
        lastSendInx.set(-1);
        lastFreshInx.set(-1);

        adInfo = null;
        videoInfo = null;
        sceneDot = null;
        imgOriginalWidth = 0;
        imgOriginalHeight = 0;
        if (requestCenterProxy != null) {
            requestCenterProxy.release();
            requestCenterProxy = null;
        }
        // Both setters call updateVisible; with isInShowTime now false each call ends in hideAd.
        setIsInShowTime(false);
        setInnerCanShow(true);

        if (canAdShowSituations != null) {
            canAdShowSituations.clear();
        }
        // The fresh list drops the dismiss and video-ad blockers as well.
        canAdShowSituations = new ArrayList<CanAdShowSituation>();

    }

    @Override
    public void release() {
        reset();
        // After reset the inner flag is forced false, so the ad is hidden before listeners and
        // views are detached.
        setInnerCanShow(false);
        // The steps run in order inside one try; if one throws, for example when adContainer is
        // null because createAdContainer never ran, the remaining steps are skipped silently.
        try {
            iAdListener = null;
            mediaPlayer = null;
            canAdShowSituations = null;
            adContainer.setOnSizeChangeListener(null);
            onSizeChangeListener = null;
            container.removeView(adContainer);
            adContainer = null;
            iAdPlayerListener = null;
            requestListener = null;

        } catch (Exception e) {
        }

    }

    @Override
    protected void createAdContainer() {
        if (adContainer == null) {
            // Inflated once per instance with a null root, then added with -1 (MATCH_PARENT) for
            // both dimensions so it covers the host view group.
            adContainer = (AdReleativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.xadsdk_layout_plugin_scene, null, false);
            container.addView(adContainer, -1, -1);
            adRenderView = (AdRenderView) adContainer.findViewById(R.id.adImg);
            // Starts GONE so showAd's visibility check sees a hidden view and performs the first
            // show.
            adRenderView.setVisibility(View.GONE);

            adContainer.setOnSizeChangeListener(onSizeChangeListener);
        }
    }

    @Override
    protected void prepareShowAd() {
        // Only the first VAL entry is used; with no entries or an empty RS URL nothing is loaded
        // and the ad stays hidden.
        if (adInfo != null && adInfo.VAL != null && !adInfo.VAL.isEmpty()) {
            String url = adInfo.VAL.get(0).RS;
            if (!TextUtils.isEmpty(url)) {
                adRenderView.prepareAsync(0, url, "img", new AdRenderView.AdRenderListener() {
                    @Override
                    public void onPrepared(int time) {
                        adRenderView.render();
                        // The image size recorded here is what updateSize requires to be positive
                        // before it reports success.
                        imgOriginalHeight = adRenderView.getRsHeight();
                        imgOriginalWidth = adRenderView.getRsWidth();
                        // Lifting the dismiss blocker recomputes visibility, so the ad appears at
                        // once if the flags already allow it.
                        removeCanShow(dismissCurrentAd, null, null);
                    }
                });

            }
        }
    }

    @Override
    protected void showAd() {
        if (adContainer != null && adRenderView != null) {
            // The visibility check makes the show report and onAdRenderSucessed fire once per
            // hidden-to-visible change, not on every updateVisible call.
            if (adRenderView.getVisibility() != View.VISIBLE) {
                // The view becomes visible only if updateSize succeeds, which needs adInfo with an
                // entry, the container, the render view and a prepared image size; otherwise it
                // stays hidden until a later call.
                if (updateSize(adContainer.getWidth(), adContainer.getHeight())) {
                    adRenderView.setVisibility(View.VISIBLE);
                    if (adInfo != null && adInfo.VAL != null && adInfo.VAL.size() > 0) {
                        if (adInfo.VAL.get(0).SUS != null) {
                            ReportManager.reportShowMonitor(adInfo.VAL.get(0).SUS);
                        }
                    }


                    if (iAdListener != null) {
                        iAdListener.onAdRenderSucessed(AdType.SCENE, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void hideAd() {
        if (adRenderView != null) {
            if (adRenderView.getVisibility() != View.GONE) {
                adRenderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismissAd() {
        dismissCurrentAd.setCanshow(false);
        if (adInfo != null && !TextUtils.isEmpty(adInfo.REQID)) {
            // The blocker desc becomes "dismiss_" plus the request id when one exists, so a
            // descPart match on "dismiss" removes it either way.
            dismissCurrentAd.setDesc("dismiss_" + adInfo.REQID);
        }
        // Adding the blocker triggers updateVisible, which hides the ad because this blocker's
        // canshow is false.
        putCanShow(dismissCurrentAd);

        if (adRenderView != null) {
            adRenderView.clear();
            // Zeroing the image size makes updateSize fail, so showAd cannot bring the cleared
            // view back until a new image is prepared.
            imgOriginalWidth = imgOriginalHeight = 0;
        }
    }

    @Override
    protected void countDownDismissAd(int time) {
    }

    @Override
    protected void updateVisible() {
        boolean haslimite = false;
        if (canAdShowSituations != null && canAdShowSituations.size() > 0) {
            haslimite = false;
            for (CanAdShowSituation canAdShowSituation : canAdShowSituations) {
                // haslimite turns true once any situation has canshow false; for example, one
                // blocked videoad entry hides the ad even when all three flags are true.
                haslimite = haslimite || !canAdShowSituation.isCanshow();
                LogUtils.de(TAG, "updateVisible" + canAdShowSituation.getDesc() + "," + canAdShowSituation.isCanshow());
            }
        }

        LogUtils.de(TAG, "updateVisible,out:" + outterCanShow + ",in:" + innerCanShow + ",inshowtime:" + isInShowTime);
        if (outterCanShow && innerCanShow && isInShowTime && !haslimite) {
            showAd();
        } else {
            hideAd();
        }
    }


    @Override
    protected boolean updateSize(int width, int height) {
        boolean result = false;
        if (adInfo != null && adInfo.VAL != null && adInfo.VAL.size() > 0 && adContainer != null) {
            if (imgOriginalWidth > 0 && imgOriginalHeight > 0) {
                if (adRenderView != null) {
                    AdLocation location = adInfo.VAL.get(0).LOT;
                    // A LOT location with positive initial width and height places the view from
                    // that location and the given size; otherwise placement is computed from the
                    // image's own width and height and the given size.
                    if (location != null && location.INITHEIGHT > 0 && location.INITWIDTH > 0) {
                        RelativeLayout.LayoutParams lp = UIUtil.caculateLocation(location, (RelativeLayout.LayoutParams) adRenderView.getLayoutParams(), width, height);
                        adRenderView.setLayoutParams(lp);
                        // requestLayout is posted to the main looper so it runs as a separate
                        // message after the new layout params are set.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adRenderView.requestLayout();
                            }
                        });
                        result = true;
                    } else {
                        RelativeLayout.LayoutParams lp = UIUtil.caculateSceneLocation((RelativeLayout.LayoutParams) adRenderView.getLayoutParams(), imgOriginalWidth, imgOriginalHeight, width, height);
                        adRenderView.setLayoutParams(lp);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adRenderView.requestLayout();
                            }
                        });
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    private IAdPlayerListener iAdPlayerListener = new IAdPlayerListener() {
        // Blocker owned by this listener that keeps the scene ad hidden while a video ad plays.
        private CanAdShowSituation videoadSituation = new CanAdShowSituation("videoad", true);

        @Override
        public void onAdBegin(int adType) {
            videoadSituation.setCanshow(false);
            putCanShow(videoadSituation);
        }

        @Override
        public void onAdCountUpdate(int count) {
            // Only the flag changes here; it affects visibility only if onAdBegin has already put
            // this blocker in the list.
            videoadSituation.setCanshow(false);
        }

        @Override
        public void onAdEnd(int adType) {
        }

        @Override
        public void onComplete() {
            // Completion, errors and new video requests set the inner flag false, which holds
            // until reset sets it true again when new video info arrives.
            setInnerCanShow(false);
        }

        @Override
        public void onCurrentPositionChanged(int position) {

            if (contentAdDot != null) {
                // With a content ad dot, the player position is mapped back to the original
                // content timeline before any comparison.
                position = contentAdDot.getOriginalPosition(position);
            }

            // 转换为秒，秒数变化时累计观看时长
            position = position / 1000;
            if (lastVideoPosition != position) {
                userWatchTime.incrementAndGet();
                lastVideoPosition = position;
            }

            videoPositionChanged(position);
        }

        @Override
        public void onError(int code, String message) {
            setInnerCanShow(false);
        }

        @Override
        public void onLoaded() {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onRealVideoStart() {
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onVideoStart() {
            // Playback start lifts every blocker whose desc equals "pausead", then lifts the
            // video-ad blocker if it was set.
            removeCanShow(null, "pausead", null);
            if (!videoadSituation.isCanshow()) {
                videoadSituation.setCanshow(true);
                LogUtils.de(TAG, "videoad put canshow true");
                removeCanShow(videoadSituation, null, null);
            }
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoQualityChanged() {

        }

        @Override
        public void onOrientationChanged(boolean isLandscape) {
        }

        @Override
        public void onPlayerSizeChange(boolean landscape, int width, int height) {
            // The passed width and height are ignored; cached big or small screen sizes are used,
            // and nothing happens when the cache is not usable.
            if (UIUtil.isCachedSizeUseFull()) {
                //这里是可以直接适配，
                if (landscape) {
                    updateSize(UIUtil.bigScreen.x, UIUtil.bigScreen.y);
                } else {
                    updateSize(UIUtil.smallScreen.x, UIUtil.smallScreen.y);
                }
            }
        }

        @Override
        public void onRequestVideo(String videoUrl) {
            setInnerCanShow(false);
        }

        @Override
        public void onVideoInfoGetted(VideoInfo videoInfo, String videoType) {
            // reset clears sceneDot, so position events do nothing until setDotInfo supplies a new
            // dot.
            reset();
            PluginScene.this.videoInfo = videoInfo;
        }

        @Override
        public void onControllerBarVisibleChanged(boolean isVisible) {

        }
    };

    private RequestCenterProxy requestCenterProxy;
    private AdInfo adInfo;
    private IAdRequestListener requestListener = new IAdRequestListener() {
        @Override
        public void onAdRequestSuccessed(AdInfo adInfo) {
            PluginScene.this.adInfo = adInfo;
            // Storing the response and preparing the image is the only path to a visible ad; a
            // failure only logs and leaves adInfo as it was.
            prepareShowAd();
        }

        @Override
        public void onAdRequestFailed(int errorCode, String errorMsg) {
            LogUtils.de(TAG, errorMsg);
        }
    };


    private VideoInfo videoInfo;
    private AdReleativeLayout adContainer;
    private AdRenderView adRenderView;
    private SceneDot sceneDot;
    //-----------广告展示相关
    private int imgOriginalWidth, imgOriginalHeight;

    private AdReleativeLayout.OnSizeChangeListener onSizeChangeListener = new AdReleativeLayout.OnSizeChangeListener() {
        @Override
        public void onSizeChanged(int width, int height) {
            // Placement is recomputed after 100 ms when cached sizes are usable, else 20 ms, using
            // the container's current size rather than the reported one.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // adContainer is null after release, so a delayed run posted before that does
                    // nothing.
                    if (null != container && null != adContainer) {
                        updateSize(container.getWidth(), container.getHeight());
                    }
                }
            }, UIUtil.isCachedSizeUseFull() ? 100 : 20);
        }
    };


    // 关键帧广告独有属性和函数
    private ContentAdDot contentAdDot;


    @Override
    public void setDotInfo(SceneDot dotInfo) {
        this.sceneDot = dotInfo;
        if (sceneDot != null) {
            sceneDot.remainSceneAd();
        }

        // A request is made only when a scene dot is given; the first request uses scene index 0.
        if (sceneDot != null) {
            // The map takes whatever videoInfo onVideoInfoGetted stored last; after a reset alone
            // it is null.
            Map<String, String> pra = AdRequestMapBuilder.buildSceneMap(mediaPlayer, videoInfo, 0, 0, -1, 0, sceneDot.getScByInx(0), sceneDot.getGdByInx(0));
            if (requestCenterProxy != null) {
                requestCenterProxy.release();
            }
            requestCenterProxy = new RequestCenterProxy();
            requestCenterProxy.getAdByType(mediaPlayer.getDE(AdType.SCENE), pra, requestListener);
        }

        // The container is created even when no dot is given.
        createAdContainer();

    }


    @Override
    public void setContentDotInfo(ContentAdDot contentAdDot) {
        super.setContentDotInfo(contentAdDot);
        this.contentAdDot = contentAdDot;
    }


    private void videoPositionChanged(int videoPosition) {
        if (sceneDot != null) {
            // The returned array holds the send, show and refresh indexes at positions 0, 1 and 2.
            int sendInx[] = sceneDot.getSceneShowIndex(videoPosition);
            int sendTimeInx = sendInx[0];
            int showInx = sendInx[1];
            int freshInx = sendInx[2];


            // Refresh is handled before send and show, so an old ad is dismissed before a new
            // request clears adInfo; a change away from -1 dismisses, a change from -1 only
            // records the index.
            if (lastFreshInx.get() != freshInx) {//刷新了
                //如果当前有广告，那么就清除掉之前的
                if (lastFreshInx.get() > -1) {
                    dismissAd();
                }
                lastFreshInx.set(freshInx);
                LogUtils.de(TAG, "refresh inx different and dissmiss");
            }

            if (lastSendInx.get() != sendTimeInx) {//重新获取了推荐，独立一份
                lastSendInx.set(sendTimeInx);
                LogUtils.de(TAG, "send time " + videoPosition);
                // Example: indexes moving from all -1 to send 0, show -1, refresh 0 record refresh
                // 0 without dismissing and send a request here; a later show index of 0 then sets
                // show time true.
                if (lastSendInx.get() > -1) {
                    int t = sceneDot.getTimeByInx(lastSendInx.get());
                    // A time of -1 from the dot falls back to the current position in seconds.
                    if (t == -1) {
                        t = videoPosition;
                    }
                    // userWatchTime is never reassigned in this class, so state is the counted
                    // watch seconds.
                    int state = userWatchTime != null ? userWatchTime.get() : videoPosition;
                    Map<String, String> pra = AdRequestMapBuilder.buildSceneMap(mediaPlayer, videoInfo, t, videoPosition, 0, state, sceneDot.getScByInx(lastSendInx.get()), sceneDot.getGdByInx(lastSendInx.get()));
                    if (requestCenterProxy != null) {
                        requestCenterProxy.release();
                    }
                    requestCenterProxy = new RequestCenterProxy();
                    // adInfo is cleared before the new request so the old ad cannot be sized or
                    // shown while the response is pending.
                    adInfo = null;
                    requestCenterProxy.getAdByType(mediaPlayer.getDE(AdType.SCENE), pra, requestListener);
                }
            }

            if (lastShowInx.get() != showInx) {
                LogUtils.de(TAG, "show time " + videoPosition);
                lastShowInx.set(showInx);
                // A show index of 0 or more means inside a show window; -1 means outside, which
                // hides the ad.
                if (lastShowInx.get() > -1) {
                    setIsInShowTime(true);
                } else {
                    setIsInShowTime(false);
                }
            }
        }
    }
}
