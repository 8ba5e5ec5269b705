/*
 * Base wrapper for one GL shader object. compile() creates, sources and compiles it from mType and
 * mSource, which the base constructor leaves at -1 and null, so both must be set before compiling.
 * mUniforms and mAttributes are filled outside this class and read by GLProgram when it attaches
 * the shader. The created flag from GLObject makes compile() run once until release() resets it.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;
import android.util.Log;

import java.util.Vector;

/**
 * Base class for shaders.
 */
public class GLShader extends GLObject
{
    private static final String TAG= "GLShader";
    
    ///////////////////////////////////////////////////////////////////////////
    //  eGLShaderType
    ///////////////////////////////////////////////////////////////////////////
    public enum eGLShaderType
    {
        /**
         * Value types for uniforms and attributes; GLSphere uses FLOAT3 for position and FLOAT2
         * for uv.
         */
        INT,
        FLOAT,
        FLOAT2,
        FLOAT3,
        FLOAT4,
        MATRIX2,
        MATRIX4
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //  Constructor
    ///////////////////////////////////////////////////////////////////////////
    GLShader()
    {
        mType			= -1;
        mName			= null;
        mSource			= null;
        mHandle			= 0;

        mUniforms		= new Vector<GLUniform>();
        mAttributes		= new Vector<GLAttribute>();
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    //  compile
    ///////////////////////////////////////////////////////////////////////////
    public void compile()
    {
        if (!isCreated())
        {

            // create shader
            mHandle = GLES20.glCreateShader(mType);
            GLError.check(TAG, "glCreateShader");
            
            // compile
            GLES20.glShaderSource(mHandle, mSource);
            GLES20.glCompileShader(mHandle);

            //   Get the compilation status.
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(mHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            
            // If the compilation failed, delete the shader.
            if (compileStatus[0] == 0) {
                Log.e(TAG, "Could not compile shader " + mType + ":");
                Log.e(TAG, " " + GLES20.glGetShaderInfoLog(mHandle));
                GLES20.glDeleteShader(mHandle);
                mHandle = 0;
                
                RuntimeException e = new RuntimeException("GLShader glCompileShader failed");
                throw e;
            }
            
            Log.i(TAG, "compile shader " + mHandle);
            setCreated();
        }
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    //  getHandle
    ///////////////////////////////////////////////////////////////////////////
    public int getHandle()  {  return mHandle;  }
    
    
    ///////////////////////////////////////////////////////////////////////////
    //  release
    ///////////////////////////////////////////////////////////////////////////
    public void release()
    {
        // Only a live handle is deleted, and only then is the created flag reset. The lists are
        // cleared on every call, and compile() does not refill them.
        if (mHandle != 0)
        {
            GLES20.glDeleteShader(mHandle);
            mHandle = 0;
            resetCreated();
        }

        mUniforms.clear();
        mAttributes.clear();
        removeObject();      
    }
    

    ///////////////////////////////////////////////////////////////////////////
    //  getter/setter
    ///////////////////////////////////////////////////////////////////////////
    public int getAttributesCount()                 {   return mAttributes.size(); }
    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
     */
    public GLAttribute getAttribute(int index)      {   return mAttributes.elementAt(index); }
    
    public int getUniformCount()                    {   return mUniforms.size(); }
    public GLUniform getUniform(int index)          {   return mUniforms.elementAt(index); }
    
    
    ///////////////////////////////////////////////////////////////////////////
    //  members
    ///////////////////////////////////////////////////////////////////////////
    protected int               mType;
    protected String            mName;
    protected String            mSource;
    /**
     * 0 until compile() succeeds and again after release(); GLProgram attaches and detaches
     * shaders by this value.
     */
    private int                 mHandle;
    protected Vector<GLUniform> mUniforms;
    protected Vector<GLAttribute> mAttributes;

  
}
