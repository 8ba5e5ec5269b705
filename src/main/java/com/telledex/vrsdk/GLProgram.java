/*
 * Wraps one linked GL program built from a vertex and a fragment GLShader. create() makes the
 * program object, compiles both shaders, attaches them (which copies each shader's uniforms and
 * attributes into this program's lists), then links and stores the GL location of every copied
 * entry. The shaders are kept so recreate() can rebuild after release(). A created flag from
 * GLObject makes create() a no-op while the program exists. GLProgramPass checks isValid() before
 * use() and skips drawing when it is false.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;
import android.util.Log;

import java.util.Vector;

public class GLProgram extends GLObject {

    private static final String TAG = "GLProgram";

    ///////////////////////////////////////////////////////////////////////////
    //  public constants
    ///////////////////////////////////////////////////////////////////////////

    //  maximum number of uniforms.
    public static final int MAX_UNIFORMS = 64;

    //  maximum number of attributes.
    public static final int MAX_ATTRIBUTES = 16;

    ///////////////////////////////////////////////////////////////////////////
    //  constructors
    ///////////////////////////////////////////////////////////////////////////
    GLProgram() {
        // No GL calls are made here; mProgram stays 0 and both lists stay empty until create().
        mProgram = 0;
        mUniforms = new Vector<GLUniform>();
        mAttributes = new Vector<GLAttribute>();
        name = "uname";
    }


    ///////////////////////////////////////////////////////////////////////////
    //  create
    ///////////////////////////////////////////////////////////////////////////
    public void create(GLShader vert, GLShader frag) {
        Log.i(TAG, "mProgram create");
        // The steps run in a fixed order. The program object must exist before attaching, and each
        // shader must be compiled so its handle is nonzero. Attaching must fill mUniforms and
        // mAttributes before link() looks up their locations. A compile or link failure throws,
        // leaving mVS, mPS and the created flag unset.
        if (!isCreated()) {
            create();
            vert.compile();
            frag.compile();
            attachShader(vert);
            attachShader(frag);

            link();

            mVS = vert;
            mPS = frag;
            setCreated();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //  recreate
    ///////////////////////////////////////////////////////////////////////////
    public void recreate() {
        // Rebuilds from the stored shaders only when not created, such as after release(). It
        // needs an earlier create() so that mVS and mPS are set.
        if (!isCreated())
            create(mVS, mPS);
    }


    ///////////////////////////////////////////////////////////////////////////
    //  release
    ///////////////////////////////////////////////////////////////////////////
    public void release() {
        // Shaders are detached before the program is deleted, and mProgram is zeroed so a second
        // release() skips these GL calls.
        if (this.mProgram != 0) {
            if (mVS != null)
                GLES20.glDetachShader(mProgram, mVS.getHandle());
            if (mPS != null)
                GLES20.glDetachShader(mProgram, mPS.getHandle());
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        // The shaders are released only if the program finished creating. Their compile() then
        // runs again on the next create(), because their handle and created flag are reset.
        if (isCreated()) {
            mVS.release();
            mPS.release();
        }
        // Clearing here lets the next create() refill the lists from scratch; attachShader() only
        // appends, so it would otherwise add a second copy of every entry.
        mUniforms.clear();
        mAttributes.clear();
        removeObject();
        resetCreated();
    }


    ///////////////////////////////////////////////////////////////////////////
    //  uniforms and attributes
    ///////////////////////////////////////////////////////////////////////////
    public int getUniformCount() {
        return mUniforms.size();
    }

    /**
     * Entries keep attach order: the vertex shader's come first, then the fragment shader's. A
     * name declared in both shaders appears twice, and link() gives both copies the same location.
     */
    public GLUniform getUniform(int i) {
        return mUniforms.elementAt(i);
    }

    public int getAttributeCount() {
        return mAttributes.size();
    }

    public GLAttribute getAttribute(int i) {
        return mAttributes.elementAt(i);
    }


    ///////////////////////////////////////////////////////////////////////////
    //  validation
    ///////////////////////////////////////////////////////////////////////////
    public boolean isValid() {
        // glIsProgram is false for 0, so this returns false before create() and after release().
        boolean b = GLES20.glIsProgram(mProgram);
        if (!b) {
            Log.w(TAG, "program is not valid");
        }
        return b;
    }


    ///////////////////////////////////////////////////////////////////////////
    // name
    ///////////////////////////////////////////////////////////////////////////
    public void setName(String n) {
        name = n;
    }

    public String name() {
        return name;
    }


    ///////////////////////////////////////////////////////////////////////////
    //  use
    ///////////////////////////////////////////////////////////////////////////
    public void use() {
        GLES20.glUseProgram(mProgram);
        GLError.check(TAG, "glUseProgram");
    }


    ///////////////////////////////////////////////////////////////////////////
    //  private
    ///////////////////////////////////////////////////////////////////////////

    //  create the GL program object
    private void create() {
        Log.i(TAG, "mProgram create");
        if (!isCreated()) {
            // glCreateProgram returns 0 when it cannot make a program object.
            mProgram = GLES20.glCreateProgram();
            Log.i(TAG, "mProgram=" + mProgram);
            GLError.check(TAG, "glCreateProgram");
            if (mProgram == 0) {
                RuntimeException e = new RuntimeException("Could not create program");
            }
        }
    }

    //  attach to the shaders
    private void attachShader(GLShader shader) {
        // attach shader
        GLES20.glAttachShader(mProgram, shader.getHandle());
        GLError.check(TAG, "glAttachShader");

        // copy the shader's uniforms and attributes
        Log.i(TAG, "13 " + shader.getUniformCount() + "  " + shader.getAttributesCount());

        // Each shader entry is turned into a new GLUniform or GLAttribute and appended to this
        // program's list. Its location is filled in later by link().
        for (int i = 0; i < shader.getUniformCount(); ++i) {
            GLUniform uniform = new GLUniform(shader.getUniform(i));
            if (uniform != null)
                mUniforms.add(uniform);
            else
                break;
        }

        for (int i = 0; i < shader.getAttributesCount(); ++i) {
            GLAttribute attribute = new GLAttribute(shader.getAttribute(i));
            if (attribute != null)
                mAttributes.add(attribute);
            else
                break;
        }
    }

    //  link
    private void link() {
        GLES20.glLinkProgram(mProgram);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the GL info log is written before throwing, and no locations are
        // queried.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: ");
            Log.e(TAG, GLES20.glGetProgramInfoLog(mProgram));
            throw new RuntimeException("GLProgram: glLinkProgram failed");
        }

        //  uniforms
        for (GLUniform u : mUniforms) {
            String name = u.getName();
            // GL returns -1 for a name that is not active in the linked program, and that value is
            // stored as is.
            int location = GLES20.glGetUniformLocation(mProgram, name);
            GLError.check(TAG, "glGetUniformLocation: " + name);
            u.setLocation(location);
        }

        //  attributes
        for (GLAttribute a : mAttributes) {
            String name = a.getName();
            int location = GLES20.glGetAttribLocation(mProgram, name);
            Log.i(TAG, name + " loc= " + location);
            GLError.check(TAG, "glGetAttribLocation");
            a.setLocation(location);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //  members
    ///////////////////////////////////////////////////////////////////////////
    private GLShader mVS;
    /**
     * Together with mVS, holds the shaders from the last create() for use by recreate() and
     * release().
     */
    private GLShader mPS;
    /**
     * GL program name; 0 means no program object exists, which release() and isValid() rely on.
     */
    private int mProgram;

    //  all uniforms in the program
    private Vector<GLUniform> mUniforms;

    //  all attributes in the program
    private Vector<GLAttribute> mAttributes;

    /**
     * Defaults to uname; GLProgramFactory sets it to GL followed by the type.
     */
    private String name;
}
