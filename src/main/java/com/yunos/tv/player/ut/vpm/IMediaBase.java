/*
 * Minimal media identity shared by the play-info and play-error types, so both report the same
 * source fields.
 */
package com.yunos.tv.player.ut.vpm;

/**
 * What identifies the played media for the monitor: media type (0 video, 1 audio), format and
 * source identity, and the player core that plays it.
 */
public interface IMediaBase {
    int getMediaType();

    String getVideoFormat();

    String getSourceIdentity();

    String getPlayerCore();
}
