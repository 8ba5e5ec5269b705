/*
 * Only a holder for the display listener interface; PlayerMessageCenter implements it and passes
 * each call on to its own listeners.
 */
package com.youku.player.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.youku.player.player.BasePlayer;

/**
 * Listener of what the player shows: frames it draws itself and the video size.
 */
public class DisplayEvent {
    public interface OnEventListener {
        void onRenderVideoFrame(Bitmap bitmap, Rect rect);

        void onVideoSizeChanged(BasePlayer player, int width, int height);
    }
}
