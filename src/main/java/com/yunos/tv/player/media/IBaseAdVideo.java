package com.yunos.tv.player.media;

/**
 * A video that plays ad streams (no view of its own state machine beyond IBaseVideo).
 */
public interface IBaseAdVideo extends IBaseVideo {
}
