package com.yunos.tv.player.ad.paused;

/**
 * Marker of the pause-ad callbacks (display and click).
 */
public interface IPauseCallback {
}
