/*
 * Extends the video contract for ad playback with a VR flag, the underlying AliPlayer, a deferred
 * scale/mix effect, an ad state listener and a held flag.
 */
package com.yunos.tv.player.media.video;

import com.youku.aliplayer.AliPlayer;
import com.yunos.tv.player.ad.IAdStateChangeListener;
import com.yunos.tv.player.media.IVideo;

public interface IAdVideo extends IVideo {
    
    boolean isVR();
    
    AliPlayer getAdPlayer();
    
    void applyEffectAfterNextFrame(int scaleMode, int mixMode);
    void setOnAdStateChangeListener(IAdStateChangeListener listener);
    void setVideoHolded(boolean holded);
    boolean getVideoHolded();
}
