/*
 * Plays through a list of PlaybackInfo items that may grow while playing, and reports index
 * changes through PlaylistListener.
 */
package com.yunos.tv.player.media;

import com.yunos.tv.player.top.PlaybackInfo;

import java.util.List;

/**
 * A player of a list of items (carousel): set or extend the list, play an item by index and tell
 * the listener when the playing item changes.
 */
public interface IListPlayer {

    interface PlaylistListener {
        void onPlayItemChanged(int index);
    }

    void setPlayList(List<PlaybackInfo> playList, String source);

    int getCurrentItemIndex();

    void playItemIndex(int index);

    /**
     * Like playItemIndex(int), but with a start offset in milliseconds.
     */
    void playItemIndex(int index, int positionInMs);

    void appendPlayList(List<PlaybackInfo> playList);

    void setPlaylistListener(PlaylistListener listener);
}
