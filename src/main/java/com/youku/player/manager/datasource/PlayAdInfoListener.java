/*
 * A single-method callback, so an anonymous class can receive the pause advert.
 */
package com.youku.player.manager.datasource;

import com.youku.player.entity.AdInfo;

/**
 * Gets the pause advert of the current item (null when there is none).
 */
public interface PlayAdInfoListener {
    void onComplete(AdInfo adInfo);
}
