/*
 * Draws a plane that samples a texture supplied by the caller, and passes each eye a compensation
 * factor and a center point. The factor comes from setFactor and is uploaded unchanged each frame.
 * The scale stays {1, 1} and both offsets are zero, so the eyes differ only in center: (0.25, 0.5)
 * for the LEFT camera and (0.75, 0.5) otherwise, the middles of the left and right halves of a
 * unit square.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

public class GLDrawSphereCompensate extends GLDrawable {

    /**
     * Null until setFactor is called; bindUniforms hands it to the factor uniform as it is.
     */
    private float[] mFactorSet = null;
    private GLUniform mTex2d;
    private GLUniform mFactor;
    private GLUniform mUVScale;
    private GLUniform mUVOffset;
    private GLUniform mCenter;
    private GLTexture mTexture;
    private float mOffsetSet = 0.0f;
    private static final String TAG = "GLDrawDistortion";

    private static final float[] mUVScaleLR = {1, 1};
    private static final float[] mUVOffsetL = new float[]{0, 0};
    private static final float[] mUVOffsetR = new float[]{0, 0};
    private static final float[] mCenterL = new float[]{0.25f, 0.5f};
    private static final float[] mCenterR = new float[]{0.75f, 0.5f};

    public GLDrawSphereCompensate(GLTexture pTexture){
        super(new GLPlane());
        mTexture = pTexture;

        mTex2d = new GLUniform("tex2d", GLShader.eGLShaderType.INT);
        mFactor = new GLUniform("factor", GLShader.eGLShaderType.FLOAT2);

        mUVScale = new GLUniform("uv_scale", GLShader.eGLShaderType.FLOAT2);
        mUVOffset = new GLUniform("uv_offset", GLShader.eGLShaderType.FLOAT2);
        mCenter = new GLUniform("center", GLShader.eGLShaderType.FLOAT2);

        mUniforms.put("tex2d", mTex2d);
        mUniforms.put("factor", mFactor);
        mUniforms.put("uv_scale", mUVScale);
        mUniforms.put("uv_offset", mUVOffset);
        mUniforms.put("center", mCenter);
    }
    public void setFactor(float[] pFactor){mFactorSet = pFactor;}

    @Override
    protected void bindUniforms(GLCamera pCamera){
        mFactor.update(mFactorSet);
        mUVScale.update(mUVScaleLR);
        // Any camera type other than LEFT takes the right-eye offset and center.
        if(pCamera.getActive() == GLCamera.eCameraType.LEFT){
            mUVOffset.update(mUVOffsetL);
            mCenter.update(mCenterL);
        }
        else{
            mUVOffset.update(mUVOffsetR);
            mCenter.update(mCenterR);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Repeat wrapping is set on every bind, while unit 0 is active, so sampled coordinates
        // outside 0 to 1 wrap around.
        mTexture.setWrapMode(GLES20.GL_REPEAT, GLES20.GL_REPEAT);
        mTexture.bind();
        GLError.check(TAG, "glBindTexture");
    }


}
