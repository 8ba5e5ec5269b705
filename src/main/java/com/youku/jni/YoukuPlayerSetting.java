package com.youku.jni;

/**
 * How the native player draws: 0 through a SurfaceView (the default), 1 through OpenGL.
 */
public class YoukuPlayerSetting {
    public static final int RENDER_SURFACE = 0;
    public static final int RENDER_OPENGL = 1;
    private static int sRenderType = RENDER_SURFACE;

    public static int getRenderType() {
        return sRenderType;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }
}
