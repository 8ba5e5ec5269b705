package com.youku.jni;

import android.view.SurfaceView;

/**
 * JNI entry of the native core's system-player mode: when the core plays through the system
 * player it draws on the view given here. The method is in the core's library (loaded by
 * YoukuMediaPlayer).
 */
public class SystemPlayer {
    public static native void Uim_Set_Player_Surface(SurfaceView view);
}
