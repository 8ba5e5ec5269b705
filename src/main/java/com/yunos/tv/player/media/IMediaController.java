/*
 * Binds a controller UI to an IBaseVideo and an anchor view; the remaining calls show, hide,
 * enable or dispose of it and pass it keys and audio info.
 */
package com.yunos.tv.player.media;

import android.view.KeyEvent;
import android.view.View;

/**
 * The playback controller (progress bar and buttons) a video view drives: bound to the video and
 * an anchor view, shown on first play, and offered keys before the view handles them.
 */
public interface IMediaController {
    /**
     * Takes the video view rather than a raw IMediaPlayer, so the controls act through the view.
     */
    void setMediaPlayer(IBaseVideo player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setOnClickListener(View.OnClickListener listener);

    void show();

    void showOnFirstPlay();

    void showOnFirstPlay(int timeout);

    void hide();

    boolean isShowing();

    /** Returns true when the controller consumed the key; type 1 is a key from the video view. */
    boolean dispatchKeyEvent(int type, KeyEvent event);

    void onAudio(int audioType);

    void dispose();
}
