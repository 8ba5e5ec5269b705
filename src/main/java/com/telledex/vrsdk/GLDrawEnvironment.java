/*
 * Draws a textured plane placed one unit along z, and chooses per eye which half of a side-by-side
 * or top-and-bottom image to use. The constructor registers five uniforms under the shader's
 * names, and GLDrawable.bindProgram matches them to a program by those names. Each frame,
 * bindUniforms fills them with the plane's matrix, the matrix from setTexMatrix, the per-eye scale
 * and offset, and texture unit 0.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

public class GLDrawEnvironment extends GLDrawable {
    public static enum eEnvFormat{
        UPDOWN,
        LEFTRIGHT
    }

    private GLUniform mTex2d;
    private GLUniform mTex;
    private GLUniform mWorld;
    private GLUniform mUVScale;
    private GLUniform mUVOffset;
    private float[] mMatrix = null;
    private GLTexture mTexture;
    private static final String TAG = "GLDrawEnvironment";
    /**
     * Stays null until setFormat is called; a null format falls into the UPDOWN branch of
     * bindUniforms, because only LEFTRIGHT is tested.
     */
    private eEnvFormat mFmt;

    /* LEFTRIGHT: image left half. */
    private static final float[] mUVScaleLR = {0.5f, 1};
    private static final float[] mUVOffsetL = new float[]{0, 0};
    private static final float[] mUVOffsetR = new float[]{0.5f, 0};

    /* UPDOWN: image up half. */
    private static final float[] mUVScaleUD = {1, 0.5f};
    private static final float[] mUVOffsetU = new float[]{0, 0};
    private static final float[] mUVOffsetD = new float[]{0, 0.5f};

    public GLDrawEnvironment(String pFile) {
        super(new GLPlane());
        GLGeometry geom = mGeometry;
        // Moves the plane's model matrix to z = 1 once at construction; any later transforms on
        // the geometry build on this.
        geom.translate(0, 0, 1);
        mTexture = new GLTexture(pFile);

        mTex2d = new GLUniform("tex2d", GLShader.eGLShaderType.INT);
        mTex = new GLUniform("tex", GLShader.eGLShaderType.MATRIX2);
        mWorld = new GLUniform("world", GLShader.eGLShaderType.MATRIX4);
        mUVScale = new GLUniform("uv_scale", GLShader.eGLShaderType.FLOAT2);
        mUVOffset = new GLUniform("uv_offset", GLShader.eGLShaderType.FLOAT2);
        mUniforms.put("tex2d", mTex2d);
        mUniforms.put("tex", mTex);
        mUniforms.put("world", mWorld);
        mUniforms.put("uv_scale", mUVScale);
        mUniforms.put("uv_offset", mUVOffset);
    }
    @Override
    protected void bindUniforms(GLCamera pCamera){
        GLGeometry geom = mGeometry;
        float[] world = geom.getMatrix();
        // The world uniform gets the geometry's model matrix as it is, with no camera view or
        // projection folded in.
        mWorld.update(world);
        // Uploads whatever array setTexMatrix last stored, which is null until that setter is
        // called.
        mTex.update(mMatrix);
        if(mFmt == eEnvFormat.LEFTRIGHT){
            mUVScale.update(mUVScaleLR);
            // Only the LEFT camera gets offset {0, 0}; any other active camera type takes {0.5,
            // 0}, the right half.
            if(pCamera.getActive() == GLCamera.eCameraType.LEFT)
                mUVOffset.update(mUVOffsetL);
            else
                mUVOffset.update(mUVOffsetR);
        }else{
            mUVScale.update(mUVScaleUD);
            // Same rule for UPDOWN: LEFT gets {0, 0}, every other camera type gets {0, 0.5}.
            if(pCamera.getActive() == GLCamera.eCameraType.LEFT)
                mUVOffset.update(mUVOffsetU);
            else
                mUVOffset.update(mUVOffsetD);
        }
        // Unit 0 must be active before bind so the texture is attached to that unit before
        // updateUniform fills tex2d.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        mTexture.bind();
        GLError.check(TAG, "glBindTexture");
        mTexture.updateUniform(mTex2d);
    }

    public void setFormat(eEnvFormat pFmt){mFmt = pFmt;}
    public void setTexMatrix(float[] pTex){mMatrix = pTex;}
}
