/*
 * A render target that adds depth testing for the sphere when bound and turns it off again on
 * release.
 */
package yunos.media.gles;

import android.opengl.GLES20;

/**
 * The window surface the panorama model is drawn on, with depth testing for the sphere.
 */
public class RenderSurface extends RenderTarget {

    @Override
    public void bind() {
        super.bind();
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void release() {
        // Only the depth test is undone; the base release does nothing.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }
}
