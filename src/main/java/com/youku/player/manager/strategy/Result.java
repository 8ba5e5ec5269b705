/*
 * Pairs a resource with a decode type that is chosen at construction and can be changed later, and
 * builds the matching player on demand. Without an AppContext instance the type is 0, as it is for
 * HLS. Otherwise it comes from the saved device config through PlayerDefinition.
 */
package com.youku.player.manager.strategy;

import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.MediaResource;
import com.youku.player.player.BasePlayer;

/**
 * A candidate for playing: a media resource and the decode type (player) to play it with. An
 * HLS playlist plays in the system player (0); segmented files with the decoder the device's
 * config gives their definition.
 */
public class Result implements Cloneable {
    public final MediaResource mMediaResource;
    private int mDecodeType;

    public Result(MediaResource resource) {
        mMediaResource = resource;
        // The null check keeps the config lookup from running before the app context exists.
        if (resource.mStreamType == MediaResource.StreamType.M3U8 || AppContext.getInstance() == null) {
            mDecodeType = 0;
        } else {
            mDecodeType = PlayerDefinition.getPlayerDecodeByDefinition(resource.mQuality,
                    PlayerUACheckUtils.getPlayerSaveUA(AppContext.getContext()));
        }
    }

    public int getDecodeType() {
        return mDecodeType;
    }

    public void setDecodeType(int decodeType) {
        mDecodeType = decodeType;
    }

    /** A new player for this result's decode type. */
    public BasePlayer getPlayer() {
        // A fresh player on each call, so callers should keep the one they got.
        return PlayerDefinition.getPlayerByDecodeType(mDecodeType);
    }

    @Override
    public Result clone() {
        try {
            // A shallow copy: the MediaResource is shared, and only the decode type can differ
            // afterwards.
            return (Result) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Result{decodeType=" + mDecodeType + ", " + mMediaResource + "}";
    }
}
