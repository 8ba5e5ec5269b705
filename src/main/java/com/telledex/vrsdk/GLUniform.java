/*
 * Carries a uniform's name, type and location. Its update overloads pick the glUniform call by the
 * declared type. Every write is skipped while the location is negative, and is followed by a GL
 * error check.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

/**
 * A shader uniform by name and type. Its location comes from the linked program; update() sets
 * the value in the program in use (nothing happens for a location of -1 or a null value).
 */
public class GLUniform {

    private static final String TAG = "GLUniform";
    private final String mName;
    private final GLShader.eGLShaderType mType;
    /**
     * Stays -1 until setLocation is called. -1 is also what GL reports for a name the program does
     * not use, so both cases send nothing.
     */
    private int mLocation = -1;

    public GLUniform(String name, GLShader.eGLShaderType type) {
        mName = name;
        mType = type;
    }

    /**
     * Copies the location as well, so the copy can be updated without another lookup.
     */
    public GLUniform(GLUniform other) {
        this(other.mName, other.mType);
        mLocation = other.mLocation;
    }

    public String getName() {
        return mName;
    }

    public GLShader.eGLShaderType getType() {
        return mType;
    }

    public int getLocation() {
        return mLocation;
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    /**
     * A FLOAT uniform gets the int as a float. Every other type goes through glUniform1i, which is
     * the call a sampler's texture unit needs.
     */
    public void update(int value) {
        if (mLocation < 0) {
            return;
        }
        if (mType == GLShader.eGLShaderType.FLOAT) {
            GLES20.glUniform1f(mLocation, value);
        } else {
            GLES20.glUniform1i(mLocation, value);
        }
        GLError.check(TAG, "glUniform: " + mName);
    }

    /**
     * Always uses glUniform1f, whatever type was declared.
     */
    public void update(float value) {
        if (mLocation < 0) {
            return;
        }
        GLES20.glUniform1f(mLocation, value);
        GLError.check(TAG, "glUniform1f: " + mName);
    }

    /**
     * The array must hold at least the count the type needs: 2 for FLOAT2, 4 for MATRIX2, 16 for
     * MATRIX4.
     */
    public void update(float[] value) {
        if (mLocation < 0 || value == null) {
            return;
        }
        switch (mType) {
            case INT:
                // The cast truncates, so 2.9f sends 2.
                GLES20.glUniform1i(mLocation, (int) value[0]);
                break;
            case FLOAT:
                GLES20.glUniform1f(mLocation, value[0]);
                break;
            case FLOAT2:
                GLES20.glUniform2fv(mLocation, 1, value, 0);
                break;
            case FLOAT3:
                GLES20.glUniform3fv(mLocation, 1, value, 0);
                break;
            case FLOAT4:
                GLES20.glUniform4fv(mLocation, 1, value, 0);
                break;
            case MATRIX2:
                // transpose is false, so matrices are read column-major, the layout
                // android.opengl.Matrix produces.
                GLES20.glUniformMatrix2fv(mLocation, 1, false, value, 0);
                break;
            case MATRIX4:
                GLES20.glUniformMatrix4fv(mLocation, 1, false, value, 0);
                break;
            // Other types send nothing, but the error check below still runs.
            default:
                break;
        }
        // glGetError drains every pending flag, so errors left by earlier GL calls are logged here
        // under this uniform's name.
        GLError.check(TAG, "glUniform: " + mName);
    }
}
