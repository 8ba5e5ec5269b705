/*
 * Geometry for a quad drawn as a four-vertex triangle strip from one interleaved client-side float
 * buffer. Each vertex holds x, y, z followed by u, v, and draw points the position and uv
 * attributes at offsets 0 and 3 within a 20-byte stride. Those attribute locations come from
 * bindProgram. The constructors fill the buffer and wrap it in a GLBuffer, and release frees that
 * GLBuffer when the counter drops to zero.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class GLPlane extends GLGeometry {
    private static final String TAG = "GLPlane";

    /**
     * An instance field, so in every new plane the first increment returns 1 and the plane builds
     * its own buffer.
     */
    private AtomicInteger mRefCount = new AtomicInteger(0);
    /**
     * Corners span -1 to 1 in x and y at z 0, with uv running from 0 to 1; this corner order forms
     * two triangles as a strip.
     */
    private static final float[] VERTEX = {
            -1.0f, -1.0f, 0.0f,  0.0f, 0.0f,
             1.0f, -1.0f, 0.0f,  1.0f, 0.0f,
            -1.0f,  1.0f, 0.0f,  0.0f, 1.0f,
             1.0f,  1.0f, 0.0f,  1.0f, 1.0f
    };
    private static final int STRIDE = 5 * 4;

    private GLBuffer mBuffer;
    private FloatBuffer buffer;
    private GLAttribute mPosition;
    private GLAttribute mUv;

    public GLPlane(){
        if(mRefCount.incrementAndGet() == 1){
            buffer = ByteBuffer.allocateDirect(VERTEX.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            buffer.put(VERTEX);
            mBuffer = new GLBuffer(buffer);
        }
        mPosition = new GLAttribute("position", GLShader.eGLShaderType.FLOAT3);
        mUv = new GLAttribute("uv", GLShader.eGLShaderType.FLOAT2);
        mAttributes.put("position", mPosition);
        mAttributes.put("uv", mUv);
    }

    /**
     * count is the number of floats, allocated at 4 bytes each; a proj_vertex longer than count
     * makes put throw BufferOverflowException.
     */
    public GLPlane(float[] proj_vertex, int count){
        if(mRefCount.incrementAndGet() == 1){
            buffer = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(proj_vertex);
            mBuffer = new GLBuffer(buffer);
        }
        mPosition = new GLAttribute("position", GLShader.eGLShaderType.FLOAT3);
        mUv = new GLAttribute("uv", GLShader.eGLShaderType.FLOAT2);
        mAttributes.put("position", mPosition);
        mAttributes.put("uv", mUv);
    }

    public void draw(){
        int loc = mPosition.getLocation();
        // The Java buffer itself is passed as the pointer source, so its position sets where each
        // attribute starts reading.
        buffer.position(0);
        GLES20.glVertexAttribPointer(loc, 3, GLES20.GL_FLOAT, false, STRIDE, buffer);
        GLError.check(TAG, "glVertexAttribPointer: position");
        GLES20.glEnableVertexAttribArray(loc);
        GLError.check(TAG, "glEnableVertexAttribArray: position");

        loc = mUv.getLocation();
        // Position 3 makes the uv pointer start at the first u, three floats into the buffer.
        buffer.position(3);
        GLES20.glVertexAttribPointer(loc, 2, GLES20.GL_FLOAT, false, STRIDE, buffer);
        GLError.check(TAG, "glVertexAttribPointer: uv");
        GLES20.glEnableVertexAttribArray(loc);
        GLError.check(TAG, "glEnableVertexAttribArray: uv");

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLError.check(TAG, "glDrawArrays end");
    }

    public void release(){
        if(mRefCount.decrementAndGet() == 0){
            mBuffer.release();
            mBuffer = null;
            Log.e(TAG, "release mBuffer");
        }
    }



}
