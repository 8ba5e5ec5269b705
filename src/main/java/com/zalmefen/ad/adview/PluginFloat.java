/*
 * Shows float ads over the video player at time ranges taken from a SceneDot. setDotInfo stores
 * the dots, sizes the per-item index tracker, starts a float ad request and inflates the
 * container. A successful request binds the AdInfo to the dots and passes them to the render view.
 * Each player position update is turned into whole seconds and walked across the dot items to
 * prepare, show or hide each item by index. Visibility needs two flags plus a list of situations
 * to all allow showing, and each change to any of them re-evaluates visibility at once.
 */
package com.zalmefen.ad.adview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zalmefen.ad.pojo.CanAdShowSituation;
import com.zalmefen.ad.pojo.ContentAdDot;
import com.zalmefen.ad.pojo.scenedot.DotItem;
import com.zalmefen.ad.pojo.scenedot.SceneDot;
import com.zalmefen.ad.util.AdRequestMapBuilder;
import com.zalmefen.ad.util.DotAdIndex;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.UIUtil;
import com.zalmefen.ad.widget.AdReleativeLayout;
import com.zalmefen.ad.widget.MultiAdRenderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginFloat extends IPluginAd {

    private final String TAG = "PluginFloat";

    private AdReleativeLayout adContainer;
    private ViewGroup container;
    private MultiAdRenderView multiAdRenderView;
    private IAdMediaPlayer mediaPlayer;
    private IAdListener iAdListener;
    private RequestCenterProxy requestCenterProxy;
    private SceneDot sceneDot;
    private ContentAdDot contentAdDot;

    /**
     * 上次记录的播放位置（秒）
     */
    private int lastVideoPosition = 0;
    /**
     * Incremented once each time the whole-second position differs from lastVideoPosition,
     * backward seeks included; reset to 0 in reset().
     */
    private AtomicInteger userWatchTime = new AtomicInteger(0);
    /**
     * Holds per-item 0/1 flags for prepare and show, indexed by the position of the item in
     * sceneDot.ITEM; it is created in setDotInfo only when ITEM is non-empty, so it must match the
     * current dots before positions are walked.
     */
    private DotAdIndex lastDotAdIndex;
    private VideoInfo videoInfo;
    private AdInfo adInfo;

    /**
     * Blocking conditions: the ad shows only when every entry reports canshow true; membership and
     * removal go through contains/remove, so equality of CanAdShowSituation decides what counts as
     * a duplicate.
     */
    private List<CanAdShowSituation> canAdShowSituations;
    /**
     * One instance reused for every user dismissal, so repeated dismissals do not add it to the
     * list again once it is already there.
     */
    private CanAdShowSituation dismissCurrentAd;

    /**
     * Set from outside through setOutCanShow; reset() leaves it unchanged.
     */
    private boolean outterCanShow = true;
    /**
     * Driven by this plugin's own lifecycle: false on completion, error, a new video request and
     * release, true after reset and after a successful ad request.
     */
    private boolean innerCanShow = true;

    /**
     * 是否开始渲染流程了
     */
    private boolean isInShowTime = false;

    public PluginFloat(IAdMediaPlayer mediaPlayer, ViewGroup viewContainer, IAdListener IAdListener) {
        super(mediaPlayer, viewContainer, IAdListener);

        this.mediaPlayer = mediaPlayer;
        this.container = viewContainer;
        this.iAdListener = IAdListener;
        canAdShowSituations = new ArrayList<>();
        // Starts as true; dismissAd flips it to false before putting it into the list.
        dismissCurrentAd = new CanAdShowSituation("dismiss", true);
    }

    @Override
    public int getAdType() {
        return AdType.FLOAT;
    }


    @Override
    protected void createAdContainer() {
        // Inflated only once, then added at match-parent size so the size callback reports the
        // whole player area.
        if (adContainer == null) {
            adContainer = (AdReleativeLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.xadsdk_layout_plugin_float, null, false);
            container.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            multiAdRenderView = (MultiAdRenderView) adContainer.findViewById(R.id.adRenderView);
            //通过这种方式，来回调adContainer尺寸变化事件.
            adContainer.setOnSizeChangeListener(onSizeChangeListener);
        }
    }

    @Override
    public IAdPlayerListener getiAdPlayerListener() {
        return iAdPlayerListener;
    }


    @Override
    public boolean isVisible() {
        return multiAdRenderView != null && multiAdRenderView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void prepareShowAd() {

    }

    @Override
    protected void showAd() {
        // Acts only on a real change to VISIBLE, then resizes the render view to the current
        // container size so it lays out correctly after having been GONE.
        if (multiAdRenderView != null && multiAdRenderView.getVisibility() != View.VISIBLE) {
            multiAdRenderView.setVisibility(View.VISIBLE);
            updateSize(adContainer.getWidth(), adContainer.getHeight());
        }
    }

    @Override
    protected void hideAd() {
        if (multiAdRenderView != null && multiAdRenderView.getVisibility() != View.GONE) {
            multiAdRenderView.setVisibility(View.GONE);
        }
    }

    /**
     * 用户主动关闭浮层广告
     */
    @Override
    public void dismissAd() {
        // Flips the shared dismissal situation to blocking. With a request id, its desc becomes
        // "dismiss_" plus REQID, for example "dismiss_abc", so removeCanShow with a desc or
        // descpar can lift the dismissal for that request. The put then hides the ad because one
        // entry is false.
        dismissCurrentAd.setCanshow(false);
        if(adInfo!=null && !TextUtils.isEmpty(adInfo.REQID)){
            dismissCurrentAd.setDesc("dismiss_"+adInfo.REQID);
        }
        putCanShow(dismissCurrentAd);
    }

    @Override
    protected void countDownDismissAd(int remainTime) {

    }

    @Override
    protected void updateVisible() {
        // Starts true so a null or empty list never blocks; a single false entry turns the AND
        // false. Example: entries videoad=false and contentad=true give false, so hideAd runs.
        // isInShowTime is only logged and plays no part in the decision.
        boolean canAllContentMatch = true;
        if (canAdShowSituations != null && canAdShowSituations.size() > 0) {
            for (CanAdShowSituation show : canAdShowSituations) {
                canAllContentMatch = canAllContentMatch && show.isCanshow();
                LogUtils.de(TAG, "updateVisible"+show.getDesc() + "," + show.isCanshow());
            }
        }
        LogUtils.de(TAG, "updateVisible,out:" + outterCanShow + ",in:" + innerCanShow + ",inshowtime:" + isInShowTime);
        if (outterCanShow && innerCanShow && canAllContentMatch) {
            showAd();
        } else {
            hideAd();
        }
    }

    /**
     * 当播放器尺寸变化时，需要进行适当调整
     */
    @Override
    protected boolean updateSize(int width, int height) {
        // Passes the size on to every ad in the render view.
        if (multiAdRenderView != null) {
            multiAdRenderView.updateAllSize(width, height);
        }

        // Returns false on every call.
        return false;
    }

    @Override
    public void putCanShow(CanAdShowSituation canAdShowSituation) {
        // A null argument is ignored without re-evaluating visibility. An entry already in the
        // list is not added twice, but visibility is still recomputed, so a caller can change
        // canshow on a listed object and call this again to apply it.
        if (canAdShowSituation != null) {
            if (canAdShowSituations == null) {
                canAdShowSituations = new ArrayList<>();
            }
            if (!canAdShowSituations.contains(canAdShowSituation)) {
                canAdShowSituations.add(canAdShowSituation);
            }
            updateVisible();
        }
    }

    @Override
    public void removeCanShow(CanAdShowSituation canAdShowSituation, String desc, String descpar) {
        // Removes entries in three optional ways: by equality with the given object, by desc
        // exactly equal to desc, and by desc containing descpar. Matches are gathered first and
        // removed afterwards, because removing inside the for-each would throw
        // ConcurrentModificationException. Example: (null, "contentad", null) drops every entry
        // whose desc is exactly "contentad".
        try
        {
            if (canAdShowSituation != null && canAdShowSituations != null && canAdShowSituations.contains(canAdShowSituation)) {
                canAdShowSituations.remove(canAdShowSituation);
            }

            if (desc != null && canAdShowSituations != null) {
                List<CanAdShowSituation> tempDelSituations = new ArrayList<>();
                for (CanAdShowSituation tmpShowSituation : canAdShowSituations) {
                    if (tmpShowSituation.getDesc() != null && tmpShowSituation.getDesc().equals(desc)) {
                        tempDelSituations.add(tmpShowSituation);
                    }
                }
                for (CanAdShowSituation realDelSituation : tempDelSituations) {
                    canAdShowSituations.remove(realDelSituation);
                }
            }

            if (descpar != null && canAdShowSituations != null) {
                List<CanAdShowSituation> tempDelSituations = new ArrayList<>();
                for (CanAdShowSituation tmpShowSituation : canAdShowSituations) {
                    if (tmpShowSituation.getDesc() != null && tmpShowSituation.getDesc().contains(descpar)) {
                        tempDelSituations.add(tmpShowSituation);
                    }
                }
                for (CanAdShowSituation realDelSituation : tempDelSituations) {
                    canAdShowSituations.remove(realDelSituation);
                }
            }

        }
        catch (Exception ex)
        {
        }
        // Runs even when the list is null or an exception was swallowed above, so visibility
        // always reflects the list as it stands.
        updateVisible();
    }


    @Override
    public void setOutCanShow(boolean isTrue) {
        outterCanShow = isTrue;
        updateVisible();
    }

    @Override
    protected void setInnerCanShow(boolean isTrue) {
        innerCanShow = isTrue;
        updateVisible();
    }

    @Override
    protected void setIsInShowTime(boolean isTrue) {
        isInShowTime = isTrue;
        updateVisible();
    }

    @Override
    public void release() {
        // reset clears the render view and the request first, and setInnerCanShow(false) then
        // hides the ad while the views still exist. References are cleared afterwards, and any
        // exception during that step is ignored.
        reset();
        setInnerCanShow(false);
        try {
            this.iAdListener = null;
            this.mediaPlayer = null;
            canAdShowSituations = null;
            adContainer.setOnSizeChangeListener(null);
            onSizeChangeListener = null;
            container.removeView(adContainer);
            adContainer = null;
            iAdPlayerListener = null;
            requestListener = null;
        } catch (Exception ex) {

        }
    }

    @Override
    public void reset() {
        // Clears per-video state only; outterCanShow, contentAdDot and lastDotAdIndex keep their
        // values. Each setter below calls updateVisible, and the list is cleared and then
        // replaced, so no earlier situation carries over.
        if (multiAdRenderView != null) {
            multiAdRenderView.dismissAll();
            multiAdRenderView.reset();
        }
        this.lastVideoPosition = 0;
        this.userWatchTime.set(0);
        this.adInfo = null;
        this.videoInfo = null;
        this.sceneDot = null;
        if (requestCenterProxy != null) {
            requestCenterProxy.release();
            requestCenterProxy = null;
        }
        setIsInShowTime(false);
        setInnerCanShow(true);
        if (canAdShowSituations != null) {
            canAdShowSituations.clear();
        }
        canAdShowSituations = new ArrayList<>();
    }

    /**
     * Feeds player events into visibility and dot timing. videoadSituation blocks the float ad
     * while a video ad plays: onAdBegin puts it in as false, and onVideoStart takes it out again.
     */
    private IAdPlayerListener iAdPlayerListener = new IAdPlayerListener() {
        private CanAdShowSituation videoadSituation = new CanAdShowSituation("videoad", true);

        @Override
        public void onCurrentPositionChanged(int total) {
            // When content dots exist, the player position in milliseconds is mapped back to the
            // original position. Example: 65400 ms becomes 65 seconds, and the watch counter only
            // moves when that second differs from the last one seen.
            int negativeTotal = total;
            if (contentAdDot != null) {
                negativeTotal = contentAdDot.getOriginalPosition(total);
            }
            int integerSeconds = negativeTotal / 1000;
            if (lastVideoPosition != integerSeconds) {
                userWatchTime.incrementAndGet();
                lastVideoPosition = integerSeconds;
            }
            videoPositionChanged(integerSeconds);
        }

        @Override
        public void onComplete() {
            setInnerCanShow(false);
        }

        @Override
        public void onError(int what, String extra) {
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
            // Drops every entry whose desc is exactly "pausead". The isCanshow check means the
            // video-ad block is lifted once after each ad break: it is set back to true and
            // removed from the list.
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
        public void onPlayerSizeChange(boolean isLargeSize, int percentAge, int uiType) {
            // Does nothing unless the cached screen sizes are usable, then picks the big or small
            // cached size.
            if (UIUtil.isCachedSizeUseFull()) {
                if (isLargeSize) {
                    updateSize(UIUtil.bigScreen.x, UIUtil.bigScreen.y);
                } else {
                    updateSize(UIUtil.smallScreen.x, UIUtil.smallScreen.y);
                }
            }
        }

        @Override
        public void onRequestVideo(String vid) {
            // Hides the ad from the moment a new video is requested until its ad request succeeds.
            setInnerCanShow(false);
        }

        @Override
        public void onVideoInfoGetted(VideoInfo videoInfo, String resp) {
            // reset nulls videoInfo, so the new info must be stored after it. reset also clears
            // sceneDot and the request, so setDotInfo has to follow this callback for each video.
            reset();
            PluginFloat.this.videoInfo = videoInfo;
        }

        @Override
        public void onAdBegin(int subtotal) {
            videoadSituation.setCanshow(false);
            putCanShow(videoadSituation);
        }

        @Override
        public void onAdCountUpdate(int subtotal) {
            // Only marks the situation as blocking; it is put into the list by onAdBegin.
            videoadSituation.setCanshow(false);
        }

        @Override
        public void onAdEnd(int subtotal) {

        }

        @Override
        public void onControllerBarVisibleChanged(boolean isVisible) {

        }
    };

    /**
     * For each item whose KFTS holds exactly two values [start, end] in seconds, the prepare
     * window opens 5 seconds early, while the show window is exact. Example with KFTS [100, 130]:
     * item i is prepared at 95, shown at 100, and hidden at 131 with both flags back to 0, so a
     * seek back repeats prepare and show. Nothing runs until the dots are bound to ad info.
     */
    private void videoPositionChanged(int playingIndex) {
        if (sceneDot != null && sceneDot.ITEM != null && sceneDot.ITEM.size() > 0 && sceneDot
            .isHasBindAdInfo()) {
            List<DotItem> dotItems = sceneDot.ITEM;
            if (dotItems != null && dotItems.size() > 0) {
                for (int i = 0; i < dotItems.size(); i++) {
                    DotItem dotItem = dotItems.get(i);
                    if (dotItem.KFTS != null && dotItem.KFTS.length == 2) {
                        if (playingIndex >= dotItem.KFTS[0] - 5 && playingIndex <= dotItem.KFTS[1]) {
                            //需要载入素材了
                            if (lastDotAdIndex.getLastSendInx()[i] == 0) {
                                lastDotAdIndex.getLastSendInx()[i] = 1;
                                multiAdRenderView.prepareByInx(i);
                            }
                        } else {
                            //需要重置状态
                            if (lastDotAdIndex.getLastSendInx()[i] == 1) {
                                lastDotAdIndex.getLastSendInx()[i] = 0;
                            }
                        }

                        //素材渲染与卸载
                        if (playingIndex >= dotItem.KFTS[0] && playingIndex <= dotItem.KFTS[1]) {
                            //需要默认显示停留了
                            if (lastDotAdIndex.getLastShowInx()[i] == 0) {
                                lastDotAdIndex.getLastShowInx()[i] = 1;
                                multiAdRenderView.showByInx(i);
                            }
                        } else {
                            //需要重置状态
                            if (lastDotAdIndex.getLastShowInx()[i] == 1) {
                                lastDotAdIndex.getLastShowInx()[i] = 0;
                                multiAdRenderView.hideByInx(i);
                            }
                        }
                    }
                }
            }
        }
    }

    private IAdRequestListener requestListener = new IAdRequestListener() {
        @Override
        public void onAdRequestSuccessed(AdInfo adInfo) {
            // On success the AdInfo is kept, bound into the dots (which enables
            // videoPositionChanged), handed to the render view, and then innerCanShow is allowed.
            PluginFloat.this.adInfo = adInfo;
            if (sceneDot != null && PluginFloat.this.adInfo != null) {
                sceneDot.bindAdInfo(PluginFloat.this.adInfo);
            }
            if (multiAdRenderView != null) {
                multiAdRenderView.setSceneDot(sceneDot);
            }

            setInnerCanShow(true);
        }

        // Failure changes nothing, so innerCanShow keeps the value it had before.
        @Override
        public void onAdRequestFailed(int type, String reason) {
        }
    };

    private AdReleativeLayout.OnSizeChangeListener onSizeChangeListener = new AdReleativeLayout.OnSizeChangeListener() {
        @Override
        public void onSizeChanged(int width, int height) {
            // The resize is posted on the main looper with a delay of 100 ms when cached sizes are
            // usable, or 20 ms otherwise. It reads the container size when the task runs rather
            // than the size passed in.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (container != null) {
                        updateSize(container.getWidth(), container.getHeight());
                    }
                }
            }, UIUtil.isCachedSizeUseFull() ? 100 : 20);
        }
    };

    @Override
    public void setDotInfo(SceneDot sceneDot) {
        // remainFloatAd is applied before the index tracker is sized, so the tracker matches the
        // remaining ITEM count. getScByInx is called on sceneDot only when it is not null, and any
        // earlier request is released before a new one is started.
        this.sceneDot = sceneDot;
        // The request map uses videoInfo, mediaPlayer and the first item's sc/gd values. The
        // container is created only after the request has started, and if the new dots have no
        // items, the previous index tracker is kept.
        if(this.sceneDot!=null)
        {
            this.sceneDot.remainFloatAd();
        }
        if (this.sceneDot != null && this.sceneDot.ITEM != null && this.sceneDot.ITEM.size() > 0) {
            lastDotAdIndex = new DotAdIndex(this.sceneDot.ITEM.size());
        }
        Map<String, String> floatRequestMap = AdRequestMapBuilder
            .buildFloatMap(mediaPlayer, videoInfo, 0, 0,
                this.sceneDot != null ? this.sceneDot.getScByInx(0) : null,
                this.sceneDot != null ? this.sceneDot.getGdByInx(0) : null);
        if (requestCenterProxy != null) {
            requestCenterProxy.release();
        }
        requestCenterProxy = new RequestCenterProxy();
        requestCenterProxy.getAdByType(mediaPlayer.getDE(AdType.FLOAT), floatRequestMap, requestListener);
        createAdContainer();
    }

    @Override
    public void setContentDotInfo(ContentAdDot contentAdDot) {
        super.setContentDotInfo(contentAdDot);
        // Kept here so position updates can be mapped back to original positions.
        this.contentAdDot = contentAdDot;
    }
}
