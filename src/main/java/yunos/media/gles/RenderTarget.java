/*
 * Base render target: holds the view and projection matrices set from outside and binds the
 * default framebuffer, number 0, before a Scene draws into it. Scene reads the matrices through
 * the getters, and subclasses add GL state in bind and release.
 */
package yunos.media.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Where a scene or model is drawn, with the view and projection matrices it is drawn with.
 * The base target is the window's default framebuffer.
 */
public class RenderTarget {
    /**
     * Both matrices are the identity until setMatrices copies real values in.
     */
    protected final float[] viewMatrix = new float[16];
    protected final float[] projectionMatrix = new float[16];
    /** projection x view x model of the last updateMvpMatrix. */
    protected final float[] mvpMatrix = new float[16];

    public RenderTarget() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
    }

    /** Sets up the GL state the target draws with (no face culling: meshes are seen from inside). */
    public void setup() {
        // Culling is turned off because the meshes are seen from inside.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }

    /** mvpMatrix = projection x view x model. */
    public void updateMvpMatrix(float[] modelMatrix, float[] projection) {
        // The projection used is the argument, not the stored projectionMatrix. A new scratch
        // array is made on every call.
        float[] temp = new float[16];
        Matrix.multiplyMM(temp, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, temp, 0);
    }

    public void bind() {
        // Framebuffer 0 is the window surface's default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void setMatrices(float[] view, float[] projection) {
        System.arraycopy(view, 0, viewMatrix, 0, 16);
        System.arraycopy(projection, 0, projectionMatrix, 0, 16);
    }

    public float[] getViewMatrix() {
        // The getters return the live arrays, so changes made through them alter what later
        // renders use.
        return viewMatrix;
    }

    public float[] getProjectionMatrix() {
        return projectionMatrix;
    }

    /** Draws the scene into this target with this target's matrices. */
    public void render(Scene scene) {
        // Binding first makes the scene's draw calls land in this target.
        bind();
        scene.render(this);
    }

    public void release() {
    }
}
