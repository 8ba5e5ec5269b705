/*
 * Callback that passes the DrmManager itself along with each info event's status and extras.
 */
package com.yunos.tv.player.ad;

import yunos.media.drm.interfc.DrmManager;

/**
 * Told of DRM manager info events (status id and two extra codes).
 */
public interface IOnDrmInfoListener {
    void onInfo(DrmManager drmManager, int statusId, int extra1, int extra2);
}
