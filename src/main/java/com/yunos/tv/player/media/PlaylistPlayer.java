/*
 * Plays a list of PlaybackInfo items in one OTTVideoView, one at a time, wrapping to the first
 * item after the last. playItemIndex stops the current playback, hands the chosen item and source
 * to the view, queues the following item as a flagged preload copy, then starts the view. The
 * listener hears of index changes only once start() has been called, and start() itself reports
 * the current index the first time.
 */
package com.yunos.tv.player.media;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.media.view.OTTVideoView;
import com.yunos.tv.player.top.PlaybackInfo;

import java.util.List;

public class PlaylistPlayer implements IListPlayer {

    public static final int INVALID_INDEX = -1;

    private static final String LOG_TAG = PlaylistPlayer.class.getSimpleName();

    private List<PlaybackInfo> playList = null;
    private int currentIndex = INVALID_INDEX;

    private OTTVideoView videoView = null;
    private PlaylistListener listener = null;

    private String source = null;
    private boolean started = false;

    public PlaylistPlayer(OTTVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void setPlayList(List<PlaybackInfo> playlist, String source) {
        playList = playlist;
        this.source = source;
    }

    @Override
    public int getCurrentItemIndex() {

        return currentIndex;
    }

    @Override
    public void playItemIndex(int index) {

        Logger2.info(LOG_TAG, " current play carousel index == " + index);

        if (isValidIndex(index)) {
            currentIndex = index;
            // Before start() item changes are not reported; start() sends the first notification
            // instead.
            if (started) {
                notifyItemChanged();
            }
            videoView.stopPlayback();

            PlaybackInfo current = playList.get(index);
            videoView.setVideoInfo(current, source);
            preloadNextVideo2(index);

            videoView.start();
        } else if (hasPlayList() && index == playList.size()) { // 越过末尾时从头播放
            playItemIndex(0);
        }

    }

    @Override
    public void playItemIndex(int index, int positionInMs) {
        if (isValidIndex(index)) {
            // The start position is stored under "position" on the list entry itself, so it stays
            // on that entry afterwards.
            playList.get(index).putValue("position", positionInMs);
            playItemIndex(index);
        }
    }

    private void preloadNextVideo2(int index) {
        Logger2.debug(LOG_TAG, "preloadNextVideo() called with: index = [" + index + "]");
        try {
            PlaybackInfo next = getNextPlaybackInfo(index);
            if (null != next) {
                // A new PlaybackInfo is built from next's string form, so the preload flags are
                // set on a separate object rather than on the list entry.
                PlaybackInfo mPreLoadInfo = new PlaybackInfo(next.toString());
                mPreLoadInfo.putValue("pre_load_video", true);
                mPreLoadInfo.putValue("default_preload", true);
                if (videoView != null) {
                    videoView.setPreLoadVideoInfo(mPreLoadInfo);
                } else {
                    Logger2.warn(LOG_TAG, "preloadNextVideo index=" + index + ", videoview is null.");
                }
            }
        } catch (Exception e) {
            // Any failure while preparing the preload is only logged; playItemIndex still goes on
            // to start playback.
            Logger2.exception(LOG_TAG, "preloadNextVideo index=" + index + ",", e);
        }
    }
    
    private PlaybackInfo getNextPlaybackInfo(int index) {
        PlaybackInfo next = null;
        if (isValidIndex(index)) {
            // The last index wraps to 0, so a one-item list preloads its own item.
            int nextIndex = (index == playList.size() - 1) ? 0 : index + 1;
            next = playList.get(nextIndex);
        }

        return next;
    }

    @Override
    public void appendPlayList(List<PlaybackInfo> data) {
        if (data != null) {
            if (hasPlayList()) {
                playList.addAll(data);
            } else {
                // Takes the caller's list as is, so later appends go into that same list.
                playList = data;
            }
        }
    }

    @Override
    public void setPlaylistListener(PlaylistListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            // Called before any playItemIndex, this reports INVALID_INDEX (-1).
            notifyItemChanged();
        }
        started = true;
    }

    private void notifyItemChanged() {
        if (listener != null) {
            listener.onPlayItemChanged(getCurrentItemIndex());
        }
    }

    private boolean isValidIndex(int index) {
        return hasPlayList() && (index >= 0) && (index < playList.size());
    }

    private boolean hasPlayList() {
        return playList != null && !playList.isEmpty();
    }
}
