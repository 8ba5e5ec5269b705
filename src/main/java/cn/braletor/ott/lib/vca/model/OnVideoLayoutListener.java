/*
 * Implemented by the player, so the advert layer can ask at any time for its position, video size
 * and playing state.
 */
package cn.braletor.ott.lib.vca.model;

/**
 * The player under the advert layer: its size, its position in the video (ms) and whether it plays.
 */
public interface OnVideoLayoutListener {

    long progress();

    int videoWidth();

    int videoHeight();

    /** Whether the video is playing. */
    boolean isStart();
}
