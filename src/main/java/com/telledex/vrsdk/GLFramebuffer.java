/*
 * Wraps either an off-screen framebuffer backed by a texture or, through the no-argument
 * constructor, the default framebuffer 0. The GL name is generated lazily on the first bind, and
 * again after GLObjectManager.invalidate clears the created flag. release deletes the name and
 * unregisters the object.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

public class GLFramebuffer extends GLObject {
    private static final String TAG = "GLFramebuffer";
    private int[] mHandle = null;
    private GLTexture mTexture = null;
    public GLFramebuffer(GLTexture pTexture){
        mHandle = new int[1];
        mTexture = pTexture;
    }
    public GLFramebuffer(){}

    private void create(){
        if(mTexture != null){
            GLES20.glGenFramebuffers(1, mHandle, 0);
        }
        setCreated();
    }

    public void bind(){
        if(!isCreated()) create();
        if(mTexture == null){
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mHandle[0]);
        // The texture is attached as color attachment 0 on every bind, right after the framebuffer
        // is bound.
        mTexture.bindFrameBuffer(GLES20.GL_COLOR_ATTACHMENT0);
    }
    public void release(){
        if(!isCreated()) return;
        if(mTexture != null && GLES20.glIsFramebuffer(mHandle[0]) ) {
            GLES20.glDeleteFramebuffers(1, mHandle, 0);
        }
        resetCreated();
        removeObject();
    }
}
