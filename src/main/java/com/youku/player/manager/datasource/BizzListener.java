/*
 * Callback set for one item's play flow; its step kinds are DataSource's BizzType values PLAYINFO,
 * ALBUM and ADVERT.
 */
package com.youku.player.manager.datasource;

import com.youku.player.manager.datasource.DataSource.LoadingStateListener.BizzType;

/**
 * Told how an item's play flow goes: its start, each business step's start, and a failed step
 * with its code and message.
 */
public interface BizzListener {
    void onPlayflowStart(PlayItem item, int index);

    void onStart(BizzType type);

    void onFailed(BizzType type, int code, String msg);
}
