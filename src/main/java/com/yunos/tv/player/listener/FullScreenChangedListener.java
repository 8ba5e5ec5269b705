/*
 * Paired callbacks, so a page can act both before and after each full-screen switch.
 */
package com.yunos.tv.player.listener;

/**
 * Told before and after the video view enters or leaves full screen.
 */
public interface FullScreenChangedListener {
    void onBeforeFullScreen();

    void onAfterFullScreen();

    void onBeforeUnFullScreen();

    void onAfterUnFullScreen();
}
