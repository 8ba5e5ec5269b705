/*
 * Groups the manager's listener interfaces: OnEventListener for play events,
 * OnVideoViewBuildListener for the view the video is drawn on, and OnAdListener for the pause
 * advert. Nothing here holds state. PlayerMessageCenter implements OnEventListener and passes each
 * call on to every listener registered with it.
 */
package com.youku.player.manager;

import android.graphics.Bitmap;

import com.youku.player.entity.AdInfo;
import com.youku.player.player.BasePlayer;
import com.youku.player.widget.VideoView;

/**
 * Listeners of the PlayerManager's play events.
 */
public class PlayEvent {

    /** Play events; what and extra codes are the PlayerManager's (e.g. 8388865 state changed). */
    public interface OnEventListener {
        void onNotify(int what, int extra);

        void onError(int type, int when);

        /** Buffering: type 0 starts, 1 progresses (percent), 2 ends. */
        void onBuffering(int type, boolean isSystemPlayer, int percent);

        void onBufferingSize(int seconds);

        void onDecodeTypeChanged(boolean isHardware, int when, int flag);
    }

    /** The screen the video plays on. */
    public interface OnVideoViewBuildListener {
        void onBuild(VideoView videoView);

        void onScreenRange(BasePlayer player, VideoView view, int width, int height);

        void onPlay();

        void onPause(AdInfo adInfo, Bitmap bitmap);

        void waterMarkEnable(boolean enable);
    }

    public interface OnAdListener {
        void onPausedAdvertShow();
    }
}
