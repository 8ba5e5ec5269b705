/*
 * Draws each frame unchanged onto the whole window surface through the inherited Scene and
 * Framebuffer, with no layout or view handling.
 */
package yunos.media.effects;

import android.opengl.GLES20;

import yunos.media.gles.Frame;
import yunos.media.gles.Scene;

/**
 * NoneEffect.
 *
 */
public class NoneEffect extends FramebufferEffect {

    public NoneEffect() {
        super("None");
    }

    @Override
    protected Scene createRenderer() {
        return new Scene();
    }

    @Override
    public void apply(Frame frame) {
        // Framebuffer 0 is the window surface; clearing first removes the previous frame before
        // the full-surface draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        renderer.prepare();
        renderer.setFrame(frame);
        framebuffer.render(renderer);
    }
}
