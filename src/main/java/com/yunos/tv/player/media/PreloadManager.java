/*
 * Schedules a delayed preload of the next video, timed to fire a set time before the current video
 * ends. Video callbacks arm or disarm one MSG_PRELOAD_AHEAD message on the handler: state 3
 * outside an ad and seek completion re-arm it from the current position, while other states and
 * stop cancel it. When the message fires, the stored PlaybackInfo gets its token refreshed and
 * default_preload set to false, then is handed to the view. setPreloadInfo must be called first,
 * or no message is ever queued.
 */
package com.yunos.tv.player.media;

import android.os.Handler;
import android.os.Message;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.media.view.OTTVideoView;
import com.yunos.tv.player.top.PlaybackInfo;

import java.lang.ref.WeakReference;

/**
 * 负责视频预加载
 */
public class PreloadManager implements IVideoNotifyListerner {

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this manager.
     */
    private PreloadHandler handler = new PreloadHandler(this);
    private OTTVideoView videoView;
    private PlaybackInfo preloadInfo;

    public PreloadManager(OTTVideoView videoView) {
        this.videoView = videoView;
    }

    public void setPreloadInfo(PlaybackInfo preloadInfo) {
        this.preloadInfo = preloadInfo;
    }


    // 下面的是内部实现
    private static final int MSG_PRELOAD_AHEAD = 0x90002;

    protected static class PreloadHandler extends Handler {
        /**
         * Weak so a pending delayed message does not keep the manager alive; if it was collected
         * the message is dropped.
         */
        protected WeakReference<PreloadManager> managerRef;

        public PreloadHandler(PreloadManager manager) {
            managerRef = new WeakReference<PreloadManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            PreloadManager manager = managerRef.get();
            if (null != manager) {
                manager.dispatchMessage(msg);
            }
        }
    }

    private void dispatchMessage(Message msg) {
        if (msg == null) {
            Logger2.warn("PreloadManager", "msg=null.");
            return;
        }
        switch (msg.what) {
            case MSG_PRELOAD_AHEAD:
                Logger2.debug("PreloadManager", "MSG_PRELOAD_AHEAD mVideo=" + videoView + ",mPreloadVideoInfo=" + preloadInfo);
                if (videoView != null && preloadInfo != null) {
                    preloadInfo.updateTokenInfo();
                    preloadInfo.putValue("default_preload", false);
                    videoView.setPreLoadVideoInfo(preloadInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoStateChange(int state) {
        // Only state 3 while no ad is playing arms the preload; any other state, or state 3 during
        // an ad, cancels a pending one.
        if (state == 3 && !videoView.isAdPlaying()) {// 广告中不预加载
            schedulePreload();
        } else {
            cancelPreload();
        }
    }


    @Override
    public void onSeekComplete() {
        schedulePreload();
    }

    @Override
    public void onVideoStop() {
        cancelPreload();
    }

    @Override
    public void onDefinitionChange(boolean changedDone, int newDefinition) {
        Logger2.debug("PreloadManager", "onDefinitionChange() called with: changed = [" + changedDone + "], definition = [" + newDefinition + "]");
        // Acts only when the switch has finished, the preload info carries an explicit definition
        // and that value differs; the new value is written in and the preload rescheduled through
        // the same state-3 path, including its ad check.
        if (changedDone && null != preloadInfo && preloadInfo.hasValue("definition")
                && preloadInfo.getDefinition() != newDefinition) {
            Logger2.debug("PreloadManager", "definition change from " + preloadInfo.getDefinition() + " to " + newDefinition);
            preloadInfo.putValue("definition", newDefinition);
            onVideoStateChange(3);
        }
    }

    private void schedulePreload() {
        Logger2.debug("PreloadManager", "sendPreloadMsg");

        if (preloadInfo == null) {
            Logger2.debug("PreloadManager", "preloadInfo is null.");
            return;
        }

        if (handler != null) {
            int duration = videoView.getDuration();
            int currentPostion = videoView.getCurrentPosition();
            int delay = computePreloadDelay(currentPostion, duration);
            // A negative delay means preloading is disabled for this item, so any pending message
            // is removed too.
            if (delay < 0) {
                cancelPreload();
                Logger2.debug("PreloadManager", "sendPreloadMsg donot preload, return.");
                return;
            }
            // Removing first keeps at most one pending preload message.
            cancelPreload();
            Logger2.debug("PreloadManager", "sendPreloadMsg delay=" + delay);
            handler.sendEmptyMessageDelayed(MSG_PRELOAD_AHEAD, delay);
        }
    }

    private void cancelPreload() {
        Logger2.debug("PreloadManager", "removePreloadMsg");
        if (handler != null) {
            handler.removeMessages(MSG_PRELOAD_AHEAD);
        }
    }

    /**
     * Example: duration 600000, ahead time 60000, position 100000 gives 600000 - 60000 - 100000 =
     * 440000 ms; a position already past 540000, or an ahead time not below the duration, gives 0
     * so the preload fires at once; an ahead time of zero or less gives -1.
     */
    private int computePreloadDelay(int currentPostion, int duration) {
        final int aheadTime;
        if (preloadInfo != null) {
            aheadTime = preloadInfo.getPreloadAheadTime();
        } else {
            aheadTime = 0;
        }

        if (aheadTime <= 0) {
            return -1;
        }

        // 当前播放位置到开始预加载已播放时间 = 片长 - 多长时间后开始预加载 - 当前播放进度
        if (aheadTime < duration
                && (duration - aheadTime > currentPostion)) {
            return duration - aheadTime - currentPostion;
        }

        return 0;
    }
}
