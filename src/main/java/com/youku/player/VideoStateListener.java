/*
 * Playback state callbacks; each one is given the PlayItem that the event concerns.
 */
package com.youku.player;

import com.youku.player.manager.datasource.PlayItem;

public interface VideoStateListener {
    void onPlay(PlayItem item);

    void onPause(PlayItem item);

    void onStop(PlayItem item);

    void onError(PlayItem item);

    void onOver(PlayItem item);

    void onListPlayOver(PlayItem item);
}
