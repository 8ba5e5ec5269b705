/*
 * Wraps a screen view from the player SDK into one playback controller. Callers set credentials,
 * preferences and listeners, attach the view with setScreenView, then start a video through
 * setDataSource and drive it with play, pause, seek, definition and language calls. The listeners
 * installed on the view turn low-level state, buffering, ad and definition events into
 * PlayerMonitor callbacks, and they record the video info, head and tail times, and the VIP and
 * preview flags in fields. While main content plays, a handler polls the position every 500 ms to
 * report progress and fire tail-skip and completion. Statistics events get VIP, preview and
 * caller-supplied parameters merged in before they reach PlayStatCallback.
 */
package com.youku.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.player.entity.LanguageBean;
import com.youku.player.entity.PauseAdvertShowParams;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;
import com.youku.player.manager.VideoPlayType;
import com.youku.player.manager.datasource.PlayItemListener;
import com.youku.player.widget.AdvertManager;
import com.youku.player.widget.AdvertUI;
import com.youku.player.widget.VideoAdvertView;
import com.youku.player.widget.YoukuScreenView;
import com.youku.ups.bean.DvdInfo;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.DefinitionChangingInfo;
import com.yunos.tv.player.ad.DefinitionChangingState;
import com.yunos.tv.player.ad.IVideoListener;
import com.yunos.tv.player.ad.VideoEvent;
import com.yunos.tv.player.callback.IAsyncReleaseListener;
import com.yunos.tv.player.config.OTTPlayerConfig;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.entity.Definition;
import com.yunos.tv.player.entity.OttVideoInfo;
import com.yunos.tv.player.entity.YoukuVideoInfo;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.listener.OnDefinitionChangedListener;
import com.yunos.tv.player.listener.OnPlayerUTListener;
import com.yunos.tv.player.listener.OnVideoInfoListener;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.IVideo;
import com.yunos.tv.player.top.PlaybackInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class YoukuVideoPlayer {
    private static final String TAG = "YoukuVideoPlayer";
    /**
     * Holds the application context, not the context passed in. The advert countdown view is later
     * built from it, and it becomes null only if that context is collected.
     */
    private WeakReference<Context> mWeakContext;
    public static final int DIMEN_MODE_ORIGIN = 0;
    public static final int DIMEN_MODE_FULL = 1;
    public static final int DIMEN_MODE_16_9 = 2;
    public static final int DIMEN_MODE_4_3 = 3;
    private static final int MSG_VIDEO_UPDATE_POSITION = 0;
    private static final int COUNT_DOWN_PADDING_IN_DP = 10;
    private PlayItemBuilder mPlayItemBuilder;

    private YoukuScreenView mYoukuScreenView;
    private PlayerMonitor mPlayerMonitor;
    private PlayItemListener mPlayItemListener;
    private PlayStatCallback mPlayStatCallback;
    public static IAsyncReleaseListener mReleaseListener = null;
    public static boolean mReleaseStart = false;
    private VideoAdvertView mAdvertCountView;
    private String mPreferLangCode;
    private YoukuVideoInfo mYoukuVideoInfo;
    /**
     * Definition in the caller's numbering, which is one higher than the screen view's. It starts
     * at 3, so a view definition of 2 is used when no preference is set.
     */
    private int mCurDefinition = 3;
    /**
     * Zero means no preference: setDataSource only uses it when it is 1 or more, and otherwise
     * falls back to mCurDefinition.
     */
    private int preferDefinition;
    private boolean needSkipHeader;
    private boolean needSkipTail;
    /**
     * Set when playback was started at the header-skip time. The next start of main content
     * consumes it to send onSkipHeader once, and stop clears it.
     */
    private boolean skipHeadHint = false;
    private boolean playerIsSmall = false;
    private boolean isVr = false;
    private int jumpHeaderTime;
    private int jumpTailTime;
    private List<Definition> mDefinitions;
    /**
     * True between a buffering-start signal (info 701 or state 6) and the matching end or playing
     * state. Buffering percentages are only forwarded while it is true.
     */
    private boolean isLoading = false;
    /**
     * Latches the tail-skip notice so it is sent once per approach to the tail. It is cleared
     * again if the position moves back before the window.
     */
    private boolean hasSendJumpTail;
    private boolean isVip;
    /**
     * Built in a field initializer, so the player must be constructed on a thread that has a
     * Looper. All position polling runs on that thread.
     */
    private InnerHandler mInnerHandler = new InnerHandler(this);
    private FrameLayout.LayoutParams mAdvertCountDownLP = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private boolean adviewHasAdd;
    private ExtraParamsListener mExtraParamsListener;
    /**
     * Credentials copied into every PlaybackInfo built by setDataSource. A field that was never
     * set is passed as null.
     */
    private String yvp_yktk, yvp_atoken, yvp_clientID, yvp_ykid, yvp_ptoken, yvp_stoken;
    private boolean isPreview;
    /**
     * The one listener given to OTTPlayer for asynchronous release. It records that a release
     * started in the static mReleaseStart, which stop reads, and forwards both events to whatever
     * mReleaseListener is set at that moment.
     */
    public static IAsyncReleaseListener stReleaseListener = new IAsyncReleaseListener() {

        @Override
        public void onReleaseStart() {
            Logger2.debug(TAG, "YoukuVideoPlayer onReleaseStart");
            mReleaseStart = true;
            if (mReleaseListener != null) {
                mReleaseListener.onReleaseStart();
            }
        }

        @Override
        public void onReleaseEnd() {
            Logger2.debug(TAG, "YoukuVideoPlayer onReleaseEnd");
            if (mReleaseListener != null) {
                mReleaseListener.onReleaseEnd();
            }
        }

    };
    /**
     * sdk统计回调：附加外部参数并转发给播放统计回调
     */
    private OnPlayerUTListener mSDKUTListener = new OnPlayerUTListener() {
        @Override
        public void onPlayerEvent(int eventId, HashMap<String, String> hashMap) {

            // Caller-supplied extra parameters are written into the event map itself, so the
            // callback and any later reader see them. Keys already present are overwritten.
            if (mExtraParamsListener != null && hashMap != null) {
                HashMap<String, String> params = mExtraParamsListener.getExtraParams();
                if (params != null) {
                    hashMap.putAll(params);
                }
            }

            // Only five event ids are forwarded, as vvBegin, vvEnd, onError, adStart and adEnd.
            // Any other id is dropped silently, even though the map was already extended.
            if (mPlayStatCallback != null) {
                if (eventId == 12002) {
                    mPlayStatCallback.onVVBegin("vvBegin", hashMap);
                } else if (eventId == 12003) {
                    mPlayStatCallback.onVVEnd("vvEnd", hashMap);
                } else if (eventId == 12010) {
                    mPlayStatCallback.onVVExtra("onError", hashMap);
                } else if (eventId == 12004) {
                    mPlayStatCallback.onVVExtra("adStart", hashMap);
                } else if (eventId == 12005) {
                    mPlayStatCallback.onVVExtra("adEnd", hashMap);
                }
            }
        }
    };

    /**
     * Builds a fresh map on each call. For example, a VIP user watching a preview gets isvip=1 and
     * play_state=2. The listener's source name and number are added, and then its extra map, whose
     * entries win over any same keys.
     */
    public HashMap getExtraParams() {
        HashMap params = new HashMap();
        if (isVip) {
            params.put("isvip", "1");
        } else {
            params.put("isvip", "0");
        }
        if (isPreview) {
            params.put("play_state", "2");
        } else {
            params.put("play_state", "1");
        }
        if (mExtraParamsListener != null) {
            params.put("vv_from", mExtraParamsListener.getFrom());
            params.put("vv_from_no", String.valueOf(mExtraParamsListener.getFromNo()));
            if (mExtraParamsListener.getExtraParams() != null) {
                params.putAll(mExtraParamsListener.getExtraParams());
            }
        }
        return params;
    }

    /**
     * The null check guards against a missing handler. Message delays are in milliseconds, as
     * Handler expects.
     */
    private void sendMessage(Message msg, int delay) {
        if (mInnerHandler != null) {
            mInnerHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Each position update schedules the next one, which makes a 500 ms loop. The loop only ends
     * when pending messages are removed by stop, releaseResources or a new sendUpdatePositionMsg.
     */
    private void innerHandleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_VIDEO_UPDATE_POSITION:
                    videoUpdatePosition(msg);
                    sendUpdatePositionMsg(MSG_VIDEO_UPDATE_POSITION);
                    break;
            }
        }
    }

    /**
     * Runs on each poll tick and reads position and duration from the view. It does nothing until
     * both a monitor and a view are set.
     */
    private void videoUpdatePosition(Message msg) {
        if (mPlayerMonitor != null && mYoukuScreenView != null) {
            int currentPosition = mYoukuScreenView.getCurrentPosition();
            int duration = mYoukuScreenView.getDuration();
            // The middle argument is always passed as 0 here.
            mPlayerMonitor.onProgressUpdated(currentPosition, 0, duration);

            LG.d(TAG, "videoUpdatePosition currentPos : " + currentPosition + " ,duration : "
                    + duration + " ,needSkipTail : " + needSkipTail + " ,hasSendJumpTail : "
                    + hasSendJumpTail + " ,jumpTailTime : " + jumpTailTime);

            if (needSkipTail) {
                // 距离片尾小于10秒即视为进入片尾
                if (!hasSendJumpTail) {
                    // The window is 10000 before the tail time, with positions in milliseconds.
                    // With jumpTailTime 600000, a tick at 590000 gives 600000 >= 600000, so
                    // onSkipTail(600000) is sent once. Seeking back to 500000 clears the latch, so
                    // it can fire again.
                    if (currentPosition + 10000 >= jumpTailTime && jumpTailTime > 0
                            && mPlayerMonitor != null) {
                        hasSendJumpTail = true;
                        mPlayerMonitor.onSkipTail(jumpTailTime);
                    }
                } else {
                    // 已发送过片尾通知后又回到片尾之前，重置标记
                    if (currentPosition + 10000 < jumpTailTime) {
                        hasSendJumpTail = false;
                    }
                }
            }

            // Reports onComplete for any tick whose position is at or past the tail time while
            // tail skipping is on. This is separate from the completion listener, which only fires
            // at the real end of playback.
            if (needSkipTail && jumpTailTime > 0 && currentPosition >= jumpTailTime) {
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onComplete();
                }
            }
        }
    }

    /**
     * Called with each remaining-time value from the view's ad timer. It adjusts the countdown
     * overlay added by addAdvertView and returns early if that overlay was never created, for
     * example when the SDK hides ad UI.
     */
    private void advertUpdatePostion(int adTime) {
        LG.d(TAG, "advertUpdatePostion adTime:" + adTime);
        if (mYoukuScreenView == null || mAdvertCountView == null) {
            return;
        }
        // In the small player the close text is either blanked with mode 0 or hidden, and the
        // detail link is always hidden. The VIP hint is shown only to non-VIP users of
        // non-true-view ads.
        boolean isSmallScreen = playerIsSmall;
        if (isSmallScreen) {
            if (AdvertManager.isTrueViewAdvert()) {
                mAdvertCountView.showAdCloseText(0, 0, "");
                if (AdvertUI.getAdvertDetailVipSwitch()) {
                    mAdvertCountView.setAdvertDetailVisibility(View.GONE);
                    mAdvertCountView.setAdvertVipVisibility(isSmallScreen, View.GONE);
                }
            } else {
                mAdvertCountView.hideAdCloseText();
                if (AdvertUI.getAdvertDetailVipSwitch()) {
                    mAdvertCountView.setAdvertDetailVisibility(View.GONE);
                    if (!isVip) {
                        mAdvertCountView.setAdvertVipVisibility(isSmallScreen, View.VISIBLE);
                    } else {
                        mAdvertCountView.setAdvertVipVisibility(isSmallScreen, View.GONE);
                    }
                }
            }
            mAdvertCountView.showAdCountDownText(adTime);
        } else {
            if (AdvertManager.isTrueViewAdvert()) {
                // adTime counts down, so subtracting it from the ad duration gives elapsed time.
                // For example, a duration of 30 with 25 remaining gives 5 elapsed.
                int adCurrentTime = AdvertManager.getAdDuratin() - adTime;
                LG.d(TAG, "advertUpdatePostion adTime : " + adTime + " current : " + adCurrentTime
                        + " duration : " + AdvertManager.getAdDuratin());
                if (mYoukuScreenView.isCanSkipAd()) {
                    LG.d(TAG, "updateCountDown closeTrueView can close state.");
                    mAdvertCountView.showAdCloseText(2, 0, AdvertManager.impSkipTx2());
                } else {
                    LG.d(TAG, "updateCountDown closeTrueView Counting state.");
                    // Continuing that example, a skip threshold of 15 leaves 15 - 5 = 10 units
                    // before the ad can be closed. That count is shown with the first skip text.
                    int cannotCloseLeftSec = AdvertManager.impSkipT() - adCurrentTime;
                    mAdvertCountView.showAdCloseText(1, cannotCloseLeftSec,
                            AdvertManager.impSkipTx1());
                }
            } else {
                mAdvertCountView.hideAdCloseText();
            }

            if (AdvertUI.getAdvertDetailVipSwitch()) {
                if (AdvertManager.getIsShowAdvertDetail()) {
                    mAdvertCountView.setAdvertDetailVisibility(View.VISIBLE);
                } else {
                    mAdvertCountView.setAdvertDetailVisibility(View.GONE);
                }
                if (!isVip) {
                    mAdvertCountView.setAdvertVipVisibility(isSmallScreen, View.VISIBLE);
                } else {
                    mAdvertCountView.setAdvertVipVisibility(isSmallScreen, View.GONE);
                }
            }
            mAdvertCountView.showAdCountDownText(adTime);
        }
        // The overlay is made visible on every update, so it reappears after hideAdvertView if
        // another ad countdown arrives.
        showAdvertView();
    }

    /**
     * Static, with only a weak reference to the player, so pending delayed messages do not keep a
     * discarded player reachable.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<YoukuVideoPlayer> ref;

        public InnerHandler(YoukuVideoPlayer player) {
            ref = new WeakReference<YoukuVideoPlayer>(player);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the player was collected are ignored. Exceptions from
            // handling are printed rather than thrown, so one failure does not crash the Looper
            // thread; it does end the polling loop, because the next message is never scheduled.
            if (ref != null && ref.get() != null) {
                try {
                    ref.get().innerHandleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the application context is kept. Passing an Activity does not tie the player's lifetime
     * to it.
     */
    public YoukuVideoPlayer(Context context) {
        mWeakContext = new WeakReference<Context>(context.getApplicationContext());
        init();
    }

    private void init() {
        Logger2.debug(TAG, "ott_youku_sdk_version : 3.0.0.22");
    }

    /**
     * Removes every pending message, which stops the position-polling loop.
     */
    private void releaseResources() {
        mInnerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removing any pending message of the same type first keeps a single loop running. This holds
     * even when an ad ends several times or main content restarts.
     */
    private void sendUpdatePositionMsg(int msgIndex) {
        mInnerHandler.removeMessages(msgIndex);
        Message msg = mInnerHandler.obtainMessage();
        msg.what = msgIndex;
        sendMessage(msg, 500);
    }

    private Context getWeakContext() {
        Context context = mWeakContext.get();
        return context == null ? null : context;
    }

    public void setIsVrVideo(boolean isVr) {
        this.isVr = isVr;
    }

    public void setPlayerMonitor(PlayerMonitor playerMonitor) {
        this.mPlayerMonitor = playerMonitor;
    }

    public void setPlayerItemListener(PlayItemListener playItemListener) {
        this.mPlayItemListener = playItemListener;
    }

    public void setPlayStatCallback(PlayStatCallback playStatCallback) {
        Logger2.debug(TAG, "setPlayStatCallback ");
        this.mPlayStatCallback = playStatCallback;
    }

    public void setExtraParamsListener(ExtraParamsListener extraParamsListener) {
        this.mExtraParamsListener = extraParamsListener;
    }

    /**
     * 是否忽略activity的onDestroy调用
     */
    public void setIgnoreDestroy(boolean ignoreDestroy) {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.setIgnoreDestroy(ignoreDestroy);
        }
    }

    public boolean getIgnoreDestroy() {
        if (mYoukuScreenView != null) {
            return mYoukuScreenView.getIgnoreDestroy();
        }
        return false;
    }

    /**
     * Must be called before setDataSource and the other controls. Every one of them is a no-op, or
     * returns a default, while the view is null.
     */
    public void setScreenView(YoukuScreenView view) {
        Logger2.debug(TAG, "setScreenView.");
        try {
            mYoukuScreenView = view;
            mYoukuScreenView.setIsFullScreen(!playerIsSmall);
            mYoukuScreenView.setOnPlayerUTListener(mSDKUTListener);
            // Listeners are installed after the UT listener is set. initPlayerListeners installs
            // its own UT wrapper, which calls mSDKUTListener and takes its place.
            initPlayerListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the countdown overlay at most once per player, because adviewHasAdd is never reset,
     * even by stop or release. Later ads reuse the same view.
     */
    private void addAdvertView() {
        if (OTTPlayer.isShowAdUI() && !adviewHasAdd && mYoukuScreenView != null) {
            adviewHasAdd = true;
            mAdvertCountView = new VideoAdvertView(getWeakContext());

            // The constant is written into the top and right margins as is. With RIGHT gravity,
            // the overlay sits at the top-right corner of the screen view.
            mAdvertCountDownLP.topMargin = COUNT_DOWN_PADDING_IN_DP;
            mAdvertCountDownLP.rightMargin = COUNT_DOWN_PADDING_IN_DP;
            mAdvertCountDownLP.gravity = Gravity.RIGHT;
            mYoukuScreenView.addView(mAdvertCountView, mAdvertCountDownLP);
        }
    }

    private void showAdvertView() {
        if (mAdvertCountView != null) {
            if (mAdvertCountView.getVisibility() != View.VISIBLE) {
                mAdvertCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideAdvertView() {
        if (mAdvertCountView != null && mAdvertCountView.getVisibility() == View.VISIBLE) {
            mAdvertCountView.setVisibility(View.INVISIBLE);
        }
    }

    public void setDimensionMode(int dimensionMode) {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.setDimensionMode(dimensionMode);
        }
    }

    public void play() {
        Logger2.debug(TAG, "YoukuVideoPlayer call play");
        if (mYoukuScreenView != null) {
            mYoukuScreenView.start();
        }
    }

    public void pause() {
        Logger2.debug(TAG, "YoukuVideoPlayer call pause");
        if (mYoukuScreenView != null) {
            mYoukuScreenView.pause();
        }
    }

    /**
     * Stops the view and clears per-video state: ad state, the polling loop, video info and the
     * header-skip hint. Methods such as getLanguages return null afterwards until new video info
     * arrives.
     */
    public void stop() {
        Logger2.debug(TAG, "YoukuVideoPlayer call stop start.");
        // Cleared before stopping so that a release start reported by OTTPlayer through
        // stReleaseListener during stopPlayback can set it again.
        mReleaseStart = false;
        if (mYoukuScreenView != null) {
            mYoukuScreenView.stopPlayback();
        }
        AdvertManager.release();
        mInnerHandler.removeCallbacksAndMessages(null);
        mYoukuVideoInfo = null;
        skipHeadHint = false;

        // If no asynchronous release began, the external listener still gets a start followed by
        // an end. Callers can therefore always wait for onReleaseEnd after stop.
        if (!mReleaseStart) {
            Logger2.debug(TAG, "YoukuVideoPlayer call stop no need to release.");
            if (mReleaseListener != null) {
                mReleaseListener.onReleaseStart();
                mReleaseListener.onReleaseEnd();
            }
        }
        Logger2.debug(TAG, "stop end.");
    }

    /**
     * Runs stop first, so release listeners and state clearing behave as in stop. It then releases
     * the view and detaches the statistics listener so no further events are forwarded.
     */
    public void release() {
        Logger2.debug(TAG, "YoukuVideoPlayer call release start.");
        stop();

        if (mYoukuScreenView != null) {
            mYoukuScreenView.release();
            mYoukuScreenView.setOnPlayerUTListener(null);
        }
    }

    public void setPreferLangCode(String code) {
        mPreferLangCode = code;
    }

    /**
     * Matches the view's current language code against the list built from the last video info. It
     * returns null if the code is empty, there is no video info, or no entry matches.
     */
    public LanguageBean getCurrentLanguage() {
        LanguageBean currentLan = null;
        if (mYoukuScreenView != null) {
            String cur_lancode = mYoukuScreenView.getCurrentLanguage();
            if (!TextUtils.isEmpty(cur_lancode)) {
                List<LanguageBean> languageBeans = getLanguages();
                if (languageBeans != null && languageBeans.size() > 0) {
                    for (int i = 0; i < languageBeans.size(); i++) {
                        if (cur_lancode.equals(languageBeans.get(i).langcode)) {
                            currentLan = languageBeans.get(i);
                            return currentLan;
                        }
                    }
                }
            }
        }
        return currentLan;
    }

    /**
     * Builds a new list from the video info's audio languages on each call. It returns null, not
     * an empty list, when there is no info or no languages.
     */
    public List<LanguageBean> getLanguages() {
        List<LanguageBean> languages = null;
        if (mYoukuVideoInfo != null) {
            List<DvdInfo.Audiolang> audiolangs = mYoukuVideoInfo.getAudiolangs();
            if (audiolangs != null && audiolangs.size() > 0) {
                languages = new ArrayList<LanguageBean>();
                for (int i = 0; i < audiolangs.size(); i++) {
                    LanguageBean languageBean = new LanguageBean();
                    languageBean.lang = audiolangs.get(i).lang;
                    languageBean.langcode = audiolangs.get(i).langcode;
                    languageBean.videoid = audiolangs.get(i).vid;
                    languages.add(languageBean);
                }
            }
        }
        return languages;
    }

    /**
     * Takes a definition in the caller's numbering and passes it to the view one lower, keeping
     * the current position. For example, 4 becomes 3 at the position now playing.
     */
    public void changeDefinition(int definition) {
        Logger2.debug(TAG, "YoukuVideoPlayer changeDefinition definition : " + definition);
        if (mYoukuScreenView != null) {
            mYoukuScreenView.setDefinition(definition - 1, mYoukuScreenView.getCurrentPosition());
        }
    }

    public void changeLanguage(LanguageBean languageBean) {
        Logger2.debug(TAG, "YoukuVideoPlayer changeLanguage : " + (languageBean != null ? languageBean.langcode : "default"));
        if (mYoukuScreenView != null && languageBean != null) {
            mYoukuScreenView.setLanguage(languageBean.langcode);
        }
    }

    /**
     * Returns true whenever a view exists. The result says only that the seek was handed on, not
     * that it succeeded.
     */
    public boolean seekTo(int whereto) {
        Logger2.debug(TAG, "YoukuVideoPlayer call seekTo whereto : " + whereto);
        boolean result = false;
        if (mYoukuScreenView != null) {
            mYoukuScreenView.seekTo(whereto);
            result = true;
        }
        return result;
    }

    public boolean fastForward(int forwardsec) {
        Logger2.debug(TAG, "YoukuVideoPlayer call fastForward sec : " + forwardsec);
        return false;
    }

    public boolean fastBackward(int backwardsec) {
        Logger2.debug(TAG, "YoukuVideoPlayer call fastBackward sec : " + backwardsec);
        return false;
    }

    public boolean canPause() {
        Logger2.debug(TAG, "YoukuVideoPlayer call canPause");
        if (mYoukuScreenView != null) {
            return mYoukuScreenView.canPause();
        }
        return false;
    }

    public boolean canSeekForward() {
        Logger2.debug(TAG, "YoukuVideoPlayer call canSeekForward");
        if (mYoukuScreenView != null) {
            return mYoukuScreenView.canSeekForward();
        }
        return false;
    }

    public boolean canSeekBackward() {
        Logger2.debug(TAG, "YoukuVideoPlayer call canSeekBackward");
        if (mYoukuScreenView != null) {
            return mYoukuScreenView.canSeekBackward();
        }
        return false;
    }

    /**
     * 获取当前位置
     */
    public int getCurrentPosition() {
        Logger2.debug(TAG, "YoukuVideoPlayer call getCurrentPosition");
        if (mYoukuScreenView != null) {
            return mYoukuScreenView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取视频总时长
     */
    public int getDuration() {
        if (mYoukuScreenView != null) {
            return mYoukuScreenView.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前清晰度
     */
    public int getCurrentDefinition() {
        return mCurDefinition;
    }

    /**
     * 获取当前视频支持的清晰度
     */
    public List<Integer> getSupportDefinitions() {
        Logger2.debug(TAG, "getSupportDefinitions");
        List<Integer> defList = new ArrayList<Integer>();
        if (null != mDefinitions) {
            int defCount = mDefinitions.size();
            for (int i = 0; i < defCount; ++i) {
                int def = mDefinitions.get(i).getDefinition();
                Logger2.debug(TAG, "getSupportDefinitions def :" + def);
                // Each value is raised by one into the caller's numbering. Because sortDefinitions
                // ran when the info arrived, the list is ascending; for view definitions 0, 1 and
                // 2 it returns 1, 2 and 3.
                defList.add(i, Integer.valueOf(def + 1));
            }
        }
        return defList;
    }

    public int getVideoHeaderTime() {
        return jumpHeaderTime;
    }

    public int getVideoTailTime() {
        return jumpTailTime;
    }

    public boolean isAdvertInPlayback() {
        boolean isAdPlaying = false;
        if (mYoukuScreenView != null) {
            isAdPlaying = mYoukuScreenView.isAdPlaying();
        }
        return isAdPlaying;
    }

    /**
     * True only for states 1, 2 and 3. Paused (4), complete (5), loading (6) and idle (0) all
     * count as not in playback.
     */
    public boolean isPlaybackState() {
        boolean result = false;
        if (mYoukuScreenView != null) {
            int state = mYoukuScreenView.getCurrentState();
            // playing, preparing or prepared
            result = state == 3
                    || state == 1
                    || state == 2;
        }
        return result;
    }

    /**
     * Turns the builder into a PlaybackInfo and hands it to the view. Type 0 sends a video id with
     * start position, definition and optional language. Types 1 and 2 send a URI with video_type 2
     * or 3. Any other type, or an empty URI, logs an error and returns before the view is given
     * anything.
     */
    public void setDataSource(final PlayItemBuilder playbuilder) {
        Logger2.debug(TAG, "YoukuVideoPlayer call setDataSource.");
        // The black background is set before any checks, so it stays set when the call returns
        // early. It is cleared only when the view reports the playing state.
        setVideoViewBlack();
        YoukuScreenView screenView = mYoukuScreenView;
        try {
            if (screenView != null) {
                this.mPlayItemBuilder = playbuilder;
                mYoukuScreenView.setVideoFrom(7, isVr);
                PlaybackInfo playbackInfo = new PlaybackInfo();
                if (playbuilder.getPlayType() == 0) {

                    playbackInfo.putValue("video_type", 1);
                    playbackInfo.putValue("program_id", "0");
                    playbackInfo.putValue("filed_id", playbuilder.getVid());
                    playbackInfo.putValue("position", playbuilder.getStartPosition());
                    // A stored preference of 3, for example, is sent as view definition 2. Without
                    // a preference the last known definition is used, 3 at first, which also sends
                    // 2.
                    if (preferDefinition >= 1) {
                        playbackInfo.putValue("definition", preferDefinition - 1);
                    } else {
                        playbackInfo.putValue("definition", mCurDefinition - 1);
                    }
                    if (!TextUtils.isEmpty(mPreferLangCode)) {
                        playbackInfo.putValue("language", mPreferLangCode);
                    }
                } else if (playbuilder.getPlayType() == 1) {
                    // The builder and the video source are already recorded at this point, so an
                    // early return still leaves them in place for onVideoInfoReady to read.
                    if (TextUtils.isEmpty(playbuilder.getUri())) {
                        Logger2.error(TAG, "setDataSource TYPE_LIVE_URI but uri==null");
                        return;
                    }
                    playbackInfo.putValue("video_type", 2);
                    playbackInfo.putValue("uri", playbuilder.getUri());
                } else if (playbuilder.getPlayType() == 2) {
                    if (TextUtils.isEmpty(playbuilder.getUri())) {
                        Logger2.error(TAG, "setDataSource TYPE_URI but uri==null");
                        return;
                    }
                    playbackInfo.putValue("video_type", 3);
                    playbackInfo.putValue("uri", playbuilder.getUri());
                } else {
                    Logger2.error(TAG, "setDataSource unknown playType");
                    return;
                }
                // These are added for every play type, including plain URIs.
                playbackInfo.putValue("yktk", yvp_yktk);
                playbackInfo.putValue("ykid", yvp_ykid);
                playbackInfo.putValue("ptoken", yvp_ptoken);
                playbackInfo.putValue("stoken", yvp_stoken);
                playbackInfo.putValue("client_id", yvp_clientID);
                playbackInfo.putValue("atoken", yvp_atoken);
                mYoukuScreenView.setVideoInfo(playbackInfo, "YkVideoPlayer");

                // The loading callback fires after the view accepts the info. A null builder or
                // any exception in this block is only printed, and then no callback fires.
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onStartLoading();
                }
                Logger2.debug(TAG, "YoukuVideoPlayer call setVideoInfo.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNeedSkipHeader(boolean value) {
        Logger2.debug(TAG, "setNeedSkipHeader value : " + value);
        needSkipHeader = value;
    }

    public void setNeedSkipTail(boolean value) {
        Logger2.debug(TAG, "setNeedSkipTail value : " + value);
        needSkipTail = value;
    }

    public void setPreferDefinition(int definition) {
        Logger2.debug(TAG, "setPreferDefinition definition : " + definition);
        preferDefinition = definition;
    }

    /**
     * Applies a centred pause-ad size only when both dimensions are positive. Otherwise the view
     * keeps its earlier pause-ad layout.
     */
    public void setPauseAdvertShowData(PauseAdvertShowParams params, int width, int height) {
        if (mYoukuScreenView != null) {
            if (width > 0 && height > 0) {
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, height);
                linearParams.gravity = Gravity.CENTER;
                mYoukuScreenView.setPauseAdLayoutParams(linearParams);
            }
        }
    }

    /**
     * Unlike the three-argument form, this one applies the size without checking it, so zero or
     * negative values are passed straight to the layout params.
     */
    public void setPauseAdvertShowData(PauseAdvertShowParams params, int width, int height, boolean dimensionModeAutoDisappare) {
        if (mYoukuScreenView != null) {
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, height);
            linearParams.gravity = Gravity.CENTER;
            mYoukuScreenView.setPauseAdLayoutParams(linearParams);
        }
    }

    public void closePauseAdvert() {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.closePauseAdvert();
        }
    }

    public boolean isTrueViewAdvert() {
        boolean result = AdvertManager.isTrueViewAdvert();
        Logger2.debug(TAG, "isTrueViewAdvert : " + result);
        return result;
    }

    public boolean canCloseTrueViewAdvert() {
        boolean result = false;
        if (mYoukuScreenView != null) {
            result = mYoukuScreenView.isCanSkipAd();
            Logger2.debug(TAG, "canCloseTrueViewAdvert " + result);
        }
        return result;
    }

    /**
     * Sends a skip click to the view and returns true whenever a view exists. It does not check
     * canCloseTrueViewAdvert first.
     */
    public boolean closeTrueViewAdvert() {
        Logger2.debug(TAG, "closeTrueViewAdvert");
        boolean result = false;
        if (mYoukuScreenView != null) {
            mYoukuScreenView.performAdSkipClick();
            result = true;
        }
        return result;
    }

    public void setOnScreenKeep(boolean isKeep) {
        Logger2.debug(TAG, " , call setOnScreenKeep isKeep : " + isKeep);
        if (mYoukuScreenView != null) {
            mYoukuScreenView.setScreenOnWhilePlaying(isKeep);
        }
    }

    /**
     * Stored so that setScreenView can apply it later, and also pushed at once to an attached
     * view. It also picks the small-screen branch of the ad countdown layout.
     */
    public void setPlayerIsSmall(boolean isSmall) {
        Logger2.debug(TAG, "setPlayerIsSmall value : " + isSmall);
        playerIsSmall = isSmall;
        if (mYoukuScreenView != null) {
            mYoukuScreenView.setIsFullScreen(!playerIsSmall);
        }
    }

    public void fullScreen(ViewGroup contentLayout, int screenWidth, int screenHeight) {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.fullScreen(contentLayout, screenWidth, screenHeight);
        }
    }

    public void unFullScreen() {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.unFullScreen();
        }
    }

    /**
     * 获取视频中间点（单位：秒）
     *
     * @return 视频中间点列表，无数据时为null
     */
    public ArrayList<Float> getMidPointsInfo() {
        Log.d(TAG, "getMidPointsInfo called");
        if (mYoukuVideoInfo != null) {
            ArrayList<Float> midPoints = mYoukuVideoInfo.getMidPoints();
            if (midPoints != null && midPoints.size() > 0) {
                ArrayList<Float> midPointsInS = new ArrayList<Float>();
                for (int i = 0; i < midPoints.size(); i++) {
                    // Each point is divided by 1000, so a point of 90000 becomes 90.0. An empty or
                    // missing list gives null, not an empty list.
                    midPointsInS.add(midPoints.get(i) / 1000.0f);
                }
                return midPointsInS;
            }
        }
        return null;
    }

    /**
     * 初始化
     */
    public static final void initialization(Application application, OTTPlayerConfig config, boolean debug) {
        Log.d(TAG, "ott_youku_sdk_version : 3.0.0.22");
        // The init result is only logged. Nothing here waits for it or reports failure to the
        // caller.
        OTTPlayer.init(application, config, debug, new OTTPlayer.InitListener() {
            @Override
            public void onInitComplete(boolean result) {
                Logger2.debug(TAG, "onInitComplete success : " + result);
            }
        });
        // The logger's debug flag follows the config, not the debug argument passed to OTTPlayer.
        LG.initLogger(LG.TAG, config.isDebug(), false);

        Logger2.debug(TAG, "initialization isDebug : " + config.isDebug() + " ,serverType : " + config.getServerType() + " ,license : " + config.getLicense());
    }

    public static void uninitialization() {

    }

    /**
     * 设置用户cookie，可带"yktk="前缀
     */
    public void setUserCookie(String userCookie) {
        Logger2.debug(TAG, "setUserCookie userCookie : " + (userCookie != null ? "******" : "null"));
        // Only a leading "yktk=" is removed, so "yktk=abc" is stored as abc. Any other value,
        // including null, is stored unchanged.
        if (userCookie != null && userCookie.startsWith("yktk=")) {
            userCookie = userCookie.substring("yktk=".length());
        }
        yvp_yktk = userCookie;
    }

    public void setUserCookieYkid(String yktk) {
        Logger2.debug(TAG, "setUserCookieYkid ykid : " + yktk);
        yvp_ykid = yktk;
    }

    public void setUserCookiePTokenWithSToken(String ptoken, String stoken) {
        Logger2.debug(TAG, "setUserCookiePTokenWithSToken ptoken : " + (ptoken != null ? "******" : "null")
                + " ,stoken : " + (stoken != null ? "******" : "null"));
        yvp_ptoken = ptoken;
        yvp_stoken = stoken;
    }

    public void setUserCookieAccessTokenWithClientID(String accessToken, String clientId) {
        Logger2.debug(TAG, "setUserCookieAccessTokenWithClientID atoken : " + (accessToken != null ? "******" : "null")
                + " ,clientId : " + clientId);
        yvp_atoken = accessToken;
        yvp_clientID = clientId;
    }

    public void setViewDirection(double sensorIn, double yawRecover) {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.setViewDirection(sensorIn, yawRecover);
        }
    }

    /**
     * Without a view it reports the angle as reset.
     */
    public boolean isAngleReset() {
        return mYoukuScreenView != null ? mYoukuScreenView.isAngleReset() : true;
    }

    public boolean isVrVideo() {
        return isVr;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public String getAdvertDetailJumpAddress() {
        return AdvertManager.getShowAdvertDetailAddress();
    }

    public String getPauseAdvertDetailJumpAddress() {
        return "";
    }


    /**
     * Installs every view listener. Each callback reads the player's fields when it fires, so a
     * monitor set or replaced after setScreenView is still used.
     */
    private void initPlayerListeners() {
        if (mYoukuScreenView == null) {
            Logger2.debug(TAG, "initPlayerListeners is failed.");
        } else {
            mYoukuScreenView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(Object mp) {
                    Logger2.debug(TAG, "onPrepared isAdPlaying=" + mYoukuScreenView.isAdPlaying());
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onPrepared();
                    }
                }
            });

            mYoukuScreenView.setOnFirstFrameListener(new IBaseVideo.OnFirstFrameListener() {
                @Override
                public void onFirstFrame() {
                    Logger2.debug(TAG, "onFirstFrame");
                }
            });

            mYoukuScreenView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(Object mp, int what, int extra) {

                    LG.d(TAG, "onInfo what=" + what + " extra=" + extra);

                    // 701: buffering start, 702: buffering end
                    if (IMediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                        Logger2.debug(TAG, "loading start");
                        if (mPlayerMonitor != null) {
                            // The arguments (0, true, 0) mark the start of buffering, (1, true,
                            // percent) the progress, and (2, true, 100) the end.
                            mPlayerMonitor.onBuffering(0, true, 0);
                        }
                        isLoading = true;
                    } else if (IMediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                        Logger2.debug(TAG, "loading end");
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onBuffering(2, true, 100);
                        }
                        isLoading = false;
                    }
                    return false;
                }
            });

            mYoukuScreenView.setOnInfoExtendListener(new IMediaPlayer.OnInfoExtendListener() {
                @Override
                public boolean onInfoExtend(Object mp, int what, int extra, Object obj) {
                    Logger2.debug(TAG, "onInfoExtend what=" + what + " extra=" + extra);
                    if (InfoExtend.TYPE_MSG_DATASOURCE_STATE == what && obj instanceof InfoExtend) {
                        InfoExtend data = (InfoExtend) obj;
                        if (mPlayerMonitor != null && data != null) {
                            // The download ratio is divided by 8 and truncated, so a ratio of 1000
                            // is reported as 125.
                            mPlayerMonitor.onBufferingSize((int) (data.getCurrentDownRatio() / 8.0));
                        }
                    }

                    return false;
                }
            });

            mYoukuScreenView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                    Logger2.debug(TAG, "onSeekComplete");
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onSeekComplete();
                    }
                }
            });

            mYoukuScreenView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(Object mp, int i) {
                    LG.d(TAG, "onBufferingUpdate percent=" + i);

                    // Ad buffering is not reported. The percentage is clamped to 0..100, so 130
                    // becomes 100 and -5 becomes 0.
                    if (!mYoukuScreenView.isAdPlaying()) {
                        int percent = i <= 100 ? i : 100;
                        percent = percent < 0 ? 0 : percent;
                        if (isLoading && mPlayerMonitor != null) {
                            mPlayerMonitor.onBuffering(1, true, percent);
                        }
                    }
                }
            });

            mYoukuScreenView.setOnAudioInfoListener(new IBaseVideo.OnAudioInfoListener() {
                @Override
                public void onAudioInfo(int audioType) {
                    Logger2.debug(TAG, "onAudioInfo audioType=" + audioType);
                }
            });

            mYoukuScreenView.setOnAdRemainTimeListener(new IBaseVideo.OnAdRemainTimeListener() {
                @Override
                public void onAdRemainTime(int time) {
                    Logger2.debug(TAG, "onAdRemainTime time : " + time);
                    // The overlay is updated before the monitor is told, so both see the same
                    // remaining time.
                    advertUpdatePostion(time);

                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onAdRemainTime(time);
                    }
                }
            });

            mYoukuScreenView.setOnDefinitionChangedListener(new OnDefinitionChangedListener() {
                @Override
                public void onDefinitionChange(boolean changed, int definition) {
                    Logger2.debug(TAG, "onDefinitionChange changed=" + changed + " definition=" + definition);
                    // Converts the view's definition to the caller's numbering, so view definition
                    // 2 is stored as 3. The monitor is told only when a change actually happened.
                    mCurDefinition = definition + 1;

                    if (mPlayerMonitor != null) {
                        if (changed) {
                            mPlayerMonitor.onDefinitionChanged(1);
                        }
                    }
                }
            });

            mYoukuScreenView.setOnVideoInfoListener(new OnVideoInfoListener() {
                @Override
                public void onVideoInfoReady(OttVideoInfo videoInfo) {
                    if (videoInfo != null) {
                        // The cast assumes the view always delivers YoukuVideoInfo. Definitions
                        // are refreshed and sorted even for update notices.
                        mYoukuVideoInfo = (YoukuVideoInfo) videoInfo;
                        mDefinitions = videoInfo.getDefinitions();
                        sortDefinitions();
                        // 用于判断是否是程序加载还是播放过程中加载的
                        if (!videoInfo.isUpdate()) {

                            // Only the first info for a video sets head and tail times, VIP and
                            // preview flags, and the start seek. Later updates during playback
                            // leave them alone.
                            jumpHeaderTime = videoInfo.getHeadTime();
                            jumpTailTime = videoInfo.getTailTime();
                            isVip = videoInfo.isVip();
                            isPreview = videoInfo.isPreview();
                            Logger2.debug(TAG, "onVideoInfoReady jumpHeaderTime : " + jumpHeaderTime + " ,jumpTailTime : " + jumpTailTime + " ,isVip : " + isVip + " ,info : " + videoInfo + " ,isPreview : " + isPreview);
                            // An explicit start position takes priority over header skipping.
                            // Either way the view is re-targeted with the preferred definition at
                            // the chosen position.
                            if (mPlayItemBuilder != null && mPlayItemBuilder.getStartPosition() > 0) {
                                mYoukuScreenView.setDefinition(preferDefinition - 1, mPlayItemBuilder.getStartPosition());
                            } else if (needSkipHeader && jumpHeaderTime > 0) {
                                mYoukuScreenView.setDefinition(preferDefinition - 1, jumpHeaderTime);
                                // The header-skip notice waits until main content actually starts
                                // in onVideoStart, so it is not sent during a pre-roll ad.
                                skipHeadHint = true;
                            }
                            if (mPlayerMonitor != null) {
                                mPlayerMonitor.onLoadSuccess();
                                mPlayerMonitor.onVideoType(isPreview ? VideoPlayType.VIDEO_TRY : VideoPlayType.VIDEO_NORMAL);
                            }
                            if(mPlayItemListener != null) {
                                mPlayItemListener.onPlayItemChanged(mPlayItemBuilder, 0);
                            }
                        }
                    }
                }
            });

            mYoukuScreenView.setOnVideoSizeChangeListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(Object mp, int width, int height) {
                    Logger2.debug(TAG, "onVideoSizeChanged width=" + width + " height=" + height);
                }
            });

            // Merges the player's own parameters into each event before passing it to
            // mSDKUTListener. That listener merges the caller's extra map again, so keys from
            // ExtraParamsListener end up winning.
            mYoukuScreenView.setOnPlayerUTListener(new OnPlayerUTListener() {
                @Override
                public void onPlayerEvent(int eventId, HashMap<String, String> hashMap) {
                    if (hashMap != null) {
                        hashMap.putAll(getExtraParams());
                    }
                    mSDKUTListener.onPlayerEvent(eventId, hashMap);
                }
            });

            mYoukuScreenView.setOnVideoStateChangeListener(new IVideo.VideoStateChangeListener() {
                @Override
                public void onStateChange(int state) {
                    Logger2.debug(TAG, "onStateChange state=" + strOfState(state) + " isAdPlaying=" + mYoukuScreenView.isAdPlaying());
                    // Playing clears the black background, ends any buffering report and marks
                    // loading as finished, then reports onPlay.
                    if (state == 3) {
                        clearVideoViewBlack();
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onBuffering(2, true, 100);
                        }
                        isLoading = false;
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onPlay();
                        }
                    } else if (state == 4) {
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onPause();
                        }
                    } else if (state == 1) {
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onPreparing();
                        }
                    } else if (state == 5) {
                        // completion is reported through the completion listener
                    } else if (state == 2) {
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onPrepared();
                        }
                    } else if (state == 6) {

                        // State 6 is treated like a buffering start, the same as info 701.
                        Logger2.debug(TAG, "loading start");
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onBuffering(0, true, 0);
                        }
                        isLoading = true;

                    }
                }
            });

            mYoukuScreenView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(Object mp) {
                    Logger2.debug(TAG, "onCompletion isAdPlaying=" + mYoukuScreenView.isAdPlaying() + " playType=" + mYoukuScreenView.getPlayingType());
                    // Completion is reported only for view playing type 3. Any other type reaching
                    // completion triggers neither onComplete nor the stop of the polling loop.
                    if (mYoukuScreenView.getPlayingType() == 3) {
                        if(mPlayerMonitor != null) {
                            mPlayerMonitor.onComplete();
                        }
                        // Removes all pending messages, so position polling and tail checks stop
                        // after completion.
                        releaseResources();
                    }
                }
            });

            mYoukuScreenView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaError iMediaError) {
                    Logger2.debug(TAG, "onError error=" + iMediaError);
                    if (iMediaError != null) {
                        if (mPlayerMonitor != null) {
                            mPlayerMonitor.onError(iMediaError);
                        }
                    }
                    return false;
                }
            });

            mYoukuScreenView.setVideoListener(new IVideoListener() {
                @Override
                public void onVideoEvent(IMediaMTopInfo iMediaMTopInfo, VideoEvent videoEvent) {
                    Logger2.debug(TAG, "onVideoEvent " + videoEvent.getVideoEvent());
                }

                @Override
                public void onPauseAdShow() {
                    Logger2.debug(TAG, "onPauseAdShow");
                    if(mPlayerMonitor != null) {
                        mPlayerMonitor.onShowPauseAdvert();
                    }
                }

                @Override
                public boolean onAdClicked(View view, KeyEvent keyEvent) {
                    Logger2.debug(TAG, "onAdClicked");
                    return false;
                }

                @Override
                public void onPauseAdHide() {
                    Logger2.debug(TAG, "onPauseAdHide");
                    if(mPlayerMonitor != null) {
                        mPlayerMonitor.onDismissPauseAdvert();
                    }
                }

                @Override
                public void onVideoStart(boolean isFrontAd, AdSites sites) {
                    Logger2.debug(TAG, "onVideoStart isAd : " + isFrontAd + " ,adSites : " + sites);
                    // For a front ad, its true-view flag, info and action are copied into
                    // AdvertManager's static state before the overlay is created.
                    // advertUpdatePostion reads that state on every remaining-time tick.
                    if (isFrontAd && mYoukuScreenView != null) {
                        AdvertManager.setIsTrueviewAdvert(mYoukuScreenView.isTrueViewAd());
                        AdvertManager.mTrueViewAdInfo = mYoukuScreenView.getTrueViewAdInfo();
                        AdvertManager.mAdInfo = mYoukuScreenView.getAdAction();
                        // Runs only when OTTPlayer allows ad UI and no overlay exists yet.
                        // Otherwise it does nothing.
                        addAdvertView();
                        if(mPlayerMonitor != null) {
                            AdvertType type;
                            if (sites == AdSites.PROGRAM_MID) {
                                type = AdvertType.ADVERT_MID;
                            } else {
                                type = AdvertType.ADVERT_PRE;
                            }
                            mPlayerMonitor.onAdvertPlay(type, AdvertShow.AD_SHOW_START);
                        }
                    } else {
                        // Main content started, so the ad overlay is hidden and position polling
                        // begins.
                        hideAdvertView();
                        sendUpdatePositionMsg(MSG_VIDEO_UPDATE_POSITION);
                    }

                    // Consumes the hint set in onVideoInfoReady, so onSkipHeader fires once, on
                    // the first main-content start after a header skip.
                    if (!isFrontAd) {
                        if (skipHeadHint) {
                            skipHeadHint = false;
                            if(mPlayerMonitor != null) {
                                mPlayerMonitor.onSkipHeader(jumpHeaderTime);
                            }
                        }
                    }
                }

                @Override
                public void onVideoStop(boolean isFrontAd, AdSites sites) {
                    Logger2.debug(TAG, "onVideoStop isAd : " + isFrontAd + " ,adSites : " + sites);
                    // Every stop, of an ad or of content, blackens the view until the next playing
                    // state clears it.
                    setVideoViewBlack();
                    if (isFrontAd) {
                        hideAdvertView();
                        if(mPlayerMonitor != null) {
                            AdvertType type;
                            if (sites == AdSites.PROGRAM_MID) {
                                type = AdvertType.ADVERT_MID;
                            } else {
                                type = AdvertType.ADVERT_PRE;
                            }
                            mPlayerMonitor.onAdvertPlay(type, AdvertShow.AD_SHOW_COMPLETE);
                        }
                    }

                    // onStop is reported for ads as well as content, after any ad-complete notice.
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onStop();
                    }
                }

                @Override
                public void onInsertAdPlay() {
                    Logger2.debug(TAG, "onInsertAdPlay");
                }

                @Override
                public void onInsertAdWillPlay() {
                    Logger2.debug(TAG, "onInsertAdWillPlay");
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onMidAdvertWillPlay();
                    }
                }

                @Override
                public void onDefinitionChanging(DefinitionChangingInfo info) {
                    if (info != null) {
                        DefinitionChangingState state = info.getState();
                        Logger2.info(TAG, "onDefinitionChanging state=" + state.ordinal());
                        int definition = info.getDefinition();
                        // START reports 0 and COMPLETE stores the new definition plus one, then
                        // reports 1. Any other state reports -1.
                        if (state == DefinitionChangingState.START) {
                            if (mPlayerMonitor != null) {
                                mPlayerMonitor.onDefinitionChanged(0);
                            }
                        } else if (state == DefinitionChangingState.COMPLETE) {
                            mCurDefinition = definition + 1;
                            if (mPlayerMonitor != null) {
                                mPlayerMonitor.onDefinitionChanged(1);
                            }

                        } else {
                            if (mPlayerMonitor != null) {
                                mPlayerMonitor.onDefinitionChanged(-1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Public, so callers can blacken the view between videos. The player itself does this on
     * setDataSource and on each video stop.
     */
    public void setVideoViewBlack() {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.setVideoViewBg();
        }
    }

    public void clearVideoViewBlack() {
        if (mYoukuScreenView != null) {
            mYoukuScreenView.clearVideoViewBg();
        }
    }

    /**
     * Sorts the shared list in place by ascending definition value, so getSupportDefinitions lists
     * them lowest first.
     */
    private void sortDefinitions() {
        if (mDefinitions != null) {
            Collections.sort(mDefinitions, new Comparator<Definition>() {
                @Override
                public int compare(Definition definition, Definition definition1) {
                    int result = 0;
                    // A null entry on either side compares equal to anything, so nulls stay
                    // wherever the sort leaves them.
                    if (definition != null && definition1 != null) {
                        int def1 = definition.definition;
                        int def2 = definition1.definition;
                        if (def1 < def2) {
                            result = -1;
                        } else if (def1 > def2) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Used only for log output. Unrecognised states map to state_unkown.
     */
    private static String strOfState(int state) {
        return state == 6 ? "state_loading" :
                state == 0 ? "state_idle" :
                        state == 1 ? "state_preparing" :
                                state == 2 ? "state_prepared" :
                                        state == 3 ? "state_playing" :
                                                state == 4 ? "state_paused" :
                                                        state == 5 ? "state_complete" :
                                                                state == 6 ? "state_loading" : "state_unkown";
    }

    public void startSession(Activity activity) {
    }

    public void endSession(Activity activity) {
    }

    /**
     * Static, so the listener is shared by every player instance. Passing null also unregisters
     * stReleaseListener from OTTPlayer, after which release progress no longer sets mReleaseStart.
     */
    public static void setAsyncReleaseListener(IAsyncReleaseListener listener) {
        mReleaseListener = listener;
        if (mReleaseListener == null) {
            OTTPlayer.setAsyncReleaseListener(null);
        } else {
            OTTPlayer.setAsyncReleaseListener(stReleaseListener);
        }
    }


}
