/*
 * Provides the base for the renderer's video textures. It holds a 4x4 texture transform that
 * starts as the identity, and a type that says how eyes are packed in the frame. The base bind()
 * and release() hold no GL handle, so a subclass supplies the actual frame.
 */
package com.telledex.vrsdk;

/**
 * A video texture the renderer draws on its geometry. Subclasses bind the current frame and give
 * its texture transform; the texture type tells how the frame holds the eyes' pictures.
 */
public class Texture extends GLObject {

    public enum eTextureType {
        NORMAL,
        SPHERE,
        UPDOWN_SPHERE,
        LEFTRIGHT_SPHERE
    }

    /**
     * Column-major 4x4 matrix, set to the identity in the constructor.
     */
    protected float[] mMatrix = new float[16];
    /**
     * SPHERE is the type until setTextureType is called.
     */
    protected eTextureType mTextureType = eTextureType.SPHERE;

    public Texture() {
        android.opengl.Matrix.setIdentityM(mMatrix, 0);
    }

    public eTextureType getTextureType() {
        return mTextureType;
    }

    public void setTextureType(eTextureType type) {
        mTextureType = type;
    }

    /**
     * Binds nothing here; a subclass must override this to supply a frame.
     */
    public void bind() {
    }

    /**
     * Returns the array itself, not a copy, so a caller's changes reach the stored matrix.
     */
    public float[] getMatrix() {
        return mMatrix;
    }

    public void release() {
        removeObject();
    }
}
