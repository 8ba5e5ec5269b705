/*
 * Paired callbacks around an asynchronous release: start first, then end once it is done.
 */
package com.yunos.tv.player.callback;

/**
 * Told when an asynchronous player release starts and when it has ended (on the main thread).
 */
public interface IAsyncReleaseListener {
    void onReleaseStart();

    void onReleaseEnd();
}
