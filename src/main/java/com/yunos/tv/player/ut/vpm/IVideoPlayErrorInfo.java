package com.yunos.tv.player.ut.vpm;

/**
 * A play error with the media it happened on.
 */
public interface IVideoPlayErrorInfo extends IMediaBase, IMediaError {
}
