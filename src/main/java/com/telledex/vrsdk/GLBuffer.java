/*
 * Wraps a FloatBuffer of vertex data in a GL array buffer: bind() creates and uploads it on first
 * use and only binds it afterwards, release() deletes it. Both issue GL calls, so they need the GL
 * context current on the calling thread.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Vertex data of a geometry, uploaded to a GL array buffer the first time it is bound.
 */
public class GLBuffer extends GLObject {

    private final FloatBuffer mData;
    private final int[] mHandle = new int[1];

    public GLBuffer(FloatBuffer data) {
        mData = data;
    }

    public FloatBuffer getData() {
        return mData;
    }

    public void bind() {
        if (!isCreated()) {
            GLES20.glGenBuffers(1, mHandle, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mHandle[0]);
            ((Buffer) mData).position(0);
            // Size is in bytes and floats are 4 bytes, so 300 floats upload 1200 bytes;
            // GL_STATIC_DRAW fits because the data is never rewritten here.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mData.limit() * 4, mData, GLES20.GL_STATIC_DRAW);
            GLError.check("GLBuffer", "glBufferData");
            setCreated();
        } else {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mHandle[0]);
        }
    }

    public void release() {
        if (isCreated()) {
            GLES20.glDeleteBuffers(1, mHandle, 0);
            // Deletes only a created handle; resetting the flag lets a later bind upload the data
            // again.
            resetCreated();
        }
        removeObject();
    }
}
