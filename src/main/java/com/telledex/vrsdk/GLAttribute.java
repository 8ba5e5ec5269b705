/*
 * Pairs an attribute name and shader type with the GL location found at link time; the location
 * stays -1 until setLocation is called, the same value GL reports for an unused attribute.
 */
package com.telledex.vrsdk;

/**
 * A vertex attribute by name and type; its location is set when a program using it is linked
 * (-1 when the program does not use it).
 */
public class GLAttribute {

    private final String mName;
    private final GLShader.eGLShaderType mType;
    private int mLocation = -1;

    public GLAttribute(String name, GLShader.eGLShaderType type) {
        mName = name;
        mType = type;
    }

    /**
     * Copies name, type and the current location, so a copy made after linking is usable at once
     * with that program.
     */
    public GLAttribute(GLAttribute other) {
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
}
