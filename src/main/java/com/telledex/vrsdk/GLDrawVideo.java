/*
 * Draws a geometry textured from a video Texture and builds the full model-view-projection matrix
 * for each eye. The constructor registers ten uniforms so GLDrawable.bindProgram can match every
 * name the shader declares. It also picks half-image scale and offsets when the texture is a
 * top-and-bottom sphere. Each bindUniforms call uploads the texture's transform, the per-eye scale
 * and offset, the combined matrix and the camera's debug mode, with texture unit 0 active during
 * bind.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class GLDrawVideo extends GLDrawable{

    private Texture mTexture;
    private GLUniform mVideo;
    private GLUniform mTex;
    private GLUniform mWorld;
    private GLUniform mSTMartrix;
    private GLUniform mUVScale;
    private GLUniform mUVOffset;
    private GLUniform mTexture_test;
    private GLUniform mView_Center;
    private GLUniform mView_Up;
    private GLUniform mMode;

    private static final String TAG = "GLDrawVideo";

    /**
     * These arrays belong to each instance and are set in the constructor for an UPDOWN_SPHERE
     * texture.
     */
    private final float[] mUVScaleLR = {1.0f, 1.0f};
    private final float[] mUVOffsetL = {0, 0};
    private final float[] mUVOffsetR = {0, 0};


    public GLDrawVideo(GLGeometry pGeom, Texture pTexture){
        super(pGeom);
        mTexture = pTexture;
        mVideo = new GLUniform("video", GLShader.eGLShaderType.INT);
        mTex = new GLUniform("tex", GLShader.eGLShaderType.MATRIX2);
        mWorld = new GLUniform("world", GLShader.eGLShaderType.MATRIX4);
        mSTMartrix = new GLUniform("ust_matrix",GLShader.eGLShaderType.MATRIX4);
        mUVScale = new GLUniform("uv_scale", GLShader.eGLShaderType.FLOAT2);
        mUVOffset = new GLUniform("uv_offset", GLShader.eGLShaderType.FLOAT2);
        mTexture_test = new GLUniform("texture", GLShader.eGLShaderType.INT);
        mView_Center = new GLUniform("viewcenter", GLShader.eGLShaderType.FLOAT4);
        mView_Up = new GLUniform("upcenter",GLShader.eGLShaderType.FLOAT4);
        mMode = new GLUniform("mode",GLShader.eGLShaderType.INT);
        // Every uniform the program declares must have an entry in this map or bindProgram returns
        // false, so uniforms that bindUniforms never updates are still registered.
        mUniforms.put("video", mVideo);
        mUniforms.put("tex", mTex);
        mUniforms.put("world", mWorld);
        mUniforms.put("uv_scale", mUVScale);
        mUniforms.put("uv_offset", mUVOffset);
        mUniforms.put("ust_matrix",mSTMartrix);
        mUniforms.put("texture", mTexture_test);
        mUniforms.put("viewcenter", mView_Center);
        mUniforms.put("upcenter", mView_Up);
        mUniforms.put("mode", mMode);
        // For UPDOWN_SPHERE each eye reads half the height: the scale is {1, 0.5}, the left offset
        // has v 0 and the right v 0.5. Any other texture type keeps the full image, scale {1, 1},
        // with zero offsets for both eyes.
        if(mTexture.getTextureType() == Texture.eTextureType.UPDOWN_SPHERE) {
            mUVScaleLR[0] = 1.0f;
            mUVScaleLR[1] = 0.5f;
            mUVOffsetL[1] = 0.0f;
            mUVOffsetR[1] = 0.5f;
        }
    }

    @Override
    protected void bindUniforms(GLCamera pCamera){
        float[] uv_matrix = mTexture.getMatrix();
        float[] mvpmatrix = new float[16];

        // The texture's own transform goes to ust_matrix each frame, before the per-eye values.
        mSTMartrix.update(uv_matrix);

        if(pCamera.getActive() == GLCamera.eCameraType.LEFT) {
            mUVScale.update(mUVScaleLR);
            mUVOffset.update(mUVOffsetL);
        } else if (pCamera.getActive() == GLCamera.eCameraType.RIGHT){
            mUVScale.update(mUVScaleLR);
            mUVOffset.update(mUVOffsetR);
        } else {
            // A camera that is neither LEFT nor RIGHT only sets the scale, so uv_offset keeps
            // whatever value it last held.
            mUVScale.update(mUVScaleLR);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        mTexture.bind();

        float[] viewMatrix = new float[16];
        float[] modelViewMatrix = new float[16];

        // The result is proj * (eyeView * view * model); with identity eye and view matrices it
        // reduces to proj * model, so here the world uniform holds the full clip-space transform.
        Matrix.multiplyMM(viewMatrix, 0, pCamera.getEyeView(), 0, pCamera.getViewMatrix(), 0);
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, mGeometry.getMatrix(), 0);
        Matrix.multiplyMM(mvpmatrix, 0, pCamera.getProjMatrix(), 0, modelViewMatrix, 0);
        mWorld.update(mvpmatrix);
        // The camera's debug mode is passed straight to the mode uniform on every draw.
        mMode.update(pCamera.getmDebugMode());

    }

    /**
     * Releases the Texture handed to the constructor; the geometry is not released here.
     */
    public void release(){
        mTexture.release();
    }
}
