/*
 * Pairs the external texture that a decoded video frame is latched into with the
 * texture-coordinate transform reported for it. Scene reads both when it draws the frame.
 */
package yunos.media.gles;

import android.opengl.Matrix;

/**
 * One decoded video frame as the effects see it: the external (OES) texture it lives in and the
 * texture-coordinate transform its SurfaceTexture reported.
 */
public class Frame {
    private final int textureId;
    /**
     * This is the identity until setTransformMatrix is first called.
     */
    private final float[] transformMatrix = new float[16];

    public Frame(int textureId) {
        this.textureId = textureId;
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * The internal array itself is returned, so callers see later updates and must not keep it as
     * a snapshot.
     */
    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public void setTransformMatrix(float[] matrix) {
        // The 16 values are copied, which lets the caller reuse its own array for every frame.
        System.arraycopy(matrix, 0, transformMatrix, 0, 16);
    }
}
