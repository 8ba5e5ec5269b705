/*
 * Variant of VideoView that turns stretching on at construction, so the whole frame fills the
 * view.
 */
package com.yunos.tv.player.media.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view of a VR (cubic panorama) TaoTV video: the same surface and players as VideoView;
 * the video is shown full-frame (stretched), as cubic videos carry the six faces in one frame.
 */
public class VideoViewCubic extends VideoView {

    public VideoViewCubic(Context context) {
        this(context, null);
    }

    public VideoViewCubic(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs for both constructors, since the one-argument constructor delegates here with null
        // attributes.
        setStretch(true);
    }
}
