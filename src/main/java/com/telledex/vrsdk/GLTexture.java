/*
 * Wraps one GL_TEXTURE_2D object that is made lazily on the GL thread at the first bind() or
 * bindFrameBuffer(). Before then no GL call is made, so either constructor can run without a
 * current context. The wrap mode is kept in fields and applied on every bind, and release()
 * deletes the handle only if it was made.
 */
package com.telledex.vrsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * A 2D texture: either the picture in a file, loaded when first bound, or an empty render target
 * of a given size for a framebuffer.
 */
public class GLTexture extends GLObject {

    private static final String TAG = "GLTexture";
    /**
     * Null for a render target. That choice picks which branch create() takes.
     */
    private final String mFile;
    /**
     * For a file texture the size is 0 until create() reads the bitmap.
     */
    private int mWidth;
    private int mHeight;
    private int mWrapS = GLES20.GL_CLAMP_TO_EDGE;
    private int mWrapT = GLES20.GL_CLAMP_TO_EDGE;
    /**
     * Kept as an array because glGenTextures and glDeleteTextures take an array and an offset.
     */
    private final int[] mHandle = new int[1];

    public GLTexture(String file) {
        mFile = file;
    }

    public GLTexture(int width, int height) {
        mFile = null;
        mWidth = width;
        mHeight = height;
    }

    public int getHandle() {
        return mHandle[0];
    }

    /**
     * Leaves the new texture bound to GL_TEXTURE_2D, which bindFrameBuffer relies on. Needs a
     * current GL context.
     */
    private void create() {
        GLES20.glGenTextures(1, mHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mHandle[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, mWrapS);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, mWrapT);
        if (mFile != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(mFile);
            // An unreadable file still goes on to setCreated, so the texture is not tried again
            // and stays without an image.
            if (bitmap == null) {
                Log.e(TAG, "cannot read " + mFile);
            } else {
                mWidth = bitmap.getWidth();
                mHeight = bitmap.getHeight();
                // The upload takes the bitmap's own size and format. recycle() then frees the
                // pixels, since GL now holds its own copy.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                bitmap.recycle();
            }
        } else {
            // Null data allocates storage of mWidth by mHeight with no contents, ready to be
            // filled by rendering.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        GLError.check(TAG, "create texture");
        setCreated();
    }

    /**
     * The wrap parameters are set again on every bind, so a setWrapMode call after creation takes
     * effect at the next bind.
     */
    public void bind() {
        if (!isCreated()) {
            create();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mHandle[0]);
        }
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, mWrapS);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, mWrapT);
    }

    /** The sampler uniform reads texture unit 0, where bind() puts this texture. */
    public void updateUniform(GLUniform sampler) {
        sampler.update(0);
    }

    /**
     * Only stores the values; no GL call is made until bind() or create().
     */
    public void setWrapMode(int wrapS, int wrapT) {
        mWrapS = wrapS;
        mWrapT = wrapT;
    }

    /** Attaches this texture to the bound framebuffer. */
    public void bindFrameBuffer(int attachment) {
        // Creates the texture lazily, as bind() does, so a render target can be attached before it
        // has ever been bound.
        if (!isCreated()) {
            create();
        }
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, attachment, GLES20.GL_TEXTURE_2D, mHandle[0], 0);
        GLError.check(TAG, "glFramebufferTexture2D");
    }

    /**
     * removeObject runs whether or not a GL texture was ever made. Calling release() twice deletes
     * the texture only once.
     */
    public void release() {
        if (isCreated()) {
            GLES20.glDeleteTextures(1, mHandle, 0);
            resetCreated();
        }
        removeObject();
    }
}
