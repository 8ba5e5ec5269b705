/*
 * Preroll-typed plugin that sends a test ad request when video info arrives and attaches an ad
 * container to the host view group. Player events reach the listener returned by
 * getiAdPlayerListener. New video info resets state, builds a test request map from the player and
 * video, starts a request on a fresh RequestCenterProxy and then creates the container.
 * Completion, errors and new video requests all route to dismissAd. A successful response is
 * stored in adInfo, and container size changes hide the ad and post showAd to the main looper.
 */
package com.zalmefen.ad.adview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.zalmefen.ad.pojo.scenedot.SceneDot;
import com.zalmefen.ad.util.AdRequestMapBuilder;
import com.zalmefen.ad.widget.AdReleativeLayout;

import java.util.Map;

public class PluginRequestTest extends IPluginAd {
    private IAdMediaPlayer mediaPlayer;
    private IAdListener iAdListener;
    private ViewGroup container;

    public PluginRequestTest(IAdMediaPlayer iAdMediaPlayer,
                             ViewGroup viewGroup,
                             IAdListener iAdListener) {
        super(iAdMediaPlayer, viewGroup,iAdListener);
        this.mediaPlayer = iAdMediaPlayer;
        this.iAdListener = iAdListener;
        this.container = viewGroup;
    }

    @Override
    public int getAdType() {
        return AdType.PREROLE;
    }

    @Override
    public IAdPlayerListener getiAdPlayerListener() {
        return iAdPlayerListener;
    }

    @Override
    protected void createAdContainer() {
        if (adContainer == null) {
            // Inflated with a null root and attach=false so the layout is added only by the next
            // line; the null check keeps repeated video-info events from stacking containers.
            adContainer = (AdReleativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.xadsdk_layout_plugin_test, null, false);
            // -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the
            // container covers the whole host view group.
            container.addView(adContainer, -1, -1);
            // Registers the listener that hides the ad and shows it again after each size change.
            adContainer.setOnSizeChangeListener(onSizeChangeListener);
        }
    }

    @Override
    protected void prepareShowAd() {

    }

    @Override
    protected void showAd() {

    }

    @Override
    protected void hideAd() {

    }

    @Override
    public void dismissAd() {
    }

    @Override
    protected void countDownDismissAd(int time) {
    }

    @Override
    protected void updateVisible() {

    }

    @Override
    protected boolean updateSize(int width, int height) {
        return false;
    }



    @Override
    public void setDotInfo(SceneDot sceneDot) {


    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void putCanShow(CanAdShowSituation canAdShowSituation) {

    }

    @Override
    public void removeCanShow(CanAdShowSituation canAdShowSituation, String desc, String descPart) {

    }

    @Override
    public void setOutCanShow(boolean canShow) {

    }

    @Override
    protected void setInnerCanShow(boolean canShow) {

    }

    @Override
    protected void setIsInShowTime(boolean isInShowTime) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {
        reset();
    }

    private void userWatchTimeFlying(int position) {
    }


    /**
     * Instance handed out by getiAdPlayerListener; onComplete, onError and onRequestVideo all end
     * the current ad through dismissAd.
     */
    private IAdPlayerListener iAdPlayerListener = new IAdPlayerListener() {
        @Override
        public void onAdBegin(int adType) {

        }

        @Override
        public void onAdCountUpdate(int count) {

        }

        @Override
        public void onAdEnd(int adType) {

        }

        @Override
        public void onComplete() {
            dismissAd();
        }

        @Override
        public void onCurrentPositionChanged(int position) {

        }

        @Override
        public void onError(int code, String message) {
            dismissAd();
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
        public void onPlayerSizeChange(boolean isFullScreen, int width, int height) {

        }

        @Override
        public void onRequestVideo(String videoUrl) {
            dismissAd();
        }

        @Override
        public void onVideoInfoGetted(VideoInfo videoInfo, String videoType) {
            // Reset comes first so the previous video's state is cleared before the new video info
            // is stored and then read by the request map builder.
            reset();
            PluginRequestTest.this.videoInfo = videoInfo;
            // Reads the field assigned just above, so it must stay after that assignment.
            Map<String, String> pra = AdRequestMapBuilder.buildTestPre(mediaPlayer, PluginRequestTest.this.videoInfo);
            requestCenterProxy = new RequestCenterProxy();

            // The request target comes from the player keyed by getAdType, which is PREROLE here;
            // results arrive on requestListener.
            requestCenterProxy.getAdByType(mediaPlayer.getDE(getAdType()), pra, requestListener);

            // The container is created right after the request starts, whether or not that request
            // later succeeds.
            createAdContainer();
        }

        @Override
        public void onControllerBarVisibleChanged(boolean isVisible) {

        }
    };

    private Runnable hideAdRunb = new Runnable() {
        @Override
        public void run() {
            dismissAd();
        }
    };

    private RequestCenterProxy requestCenterProxy;
    private AdInfo adInfo;
    private IAdRequestListener requestListener = new IAdRequestListener() {
        @Override
        public void onAdRequestSuccessed(AdInfo adInfo) {
            PluginRequestTest.this.adInfo = adInfo;
            Log.e("adtest","adtest");
        }

        @Override
        public void onAdRequestFailed(int errorCode, String errorMsg) {
            Log.e("adtest","adtest");
        }
    };


    private VideoInfo videoInfo;
    private AdReleativeLayout adContainer;



    private AdReleativeLayout.OnSizeChangeListener onSizeChangeListener = new AdReleativeLayout.OnSizeChangeListener() {
        @Override
        public void onSizeChanged(int width, int height) {
            // Hiding runs at once, while showAd is posted to the main looper so it runs in a later
            // message on the main thread rather than inside the size callback.
            hideAd();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }
    };
}
