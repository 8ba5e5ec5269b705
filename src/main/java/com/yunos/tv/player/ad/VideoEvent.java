/*
 * Each constant carries a fixed lowercase key that getVideoEvent returns, e.g. DRM_PLAY gives
 * "drm_play".
 */
package com.yunos.tv.player.ad;

/**
 * Events of the video's data and DRM steps.
 */
public enum VideoEvent {
    DRM_MAKE_URL("drm_make_url"),
    DRM_PLAY("drm_play");

    private final String videoEvent;

    VideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    public String getVideoEvent() {
        return videoEvent;
    }
}
