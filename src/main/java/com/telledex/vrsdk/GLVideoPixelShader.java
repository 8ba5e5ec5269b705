/*
 * Holds the fragment stage of the video pass, which copies the texel of the current video frame.
 * It reads through an external OES sampler, not a plain 2D one.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

/**
 * Pixel shader of the video pass: samples the video frame (an external OES texture).
 */
class GLVideoPixelShader extends GLShader {

    GLVideoPixelShader() {
        mType = GLES20.GL_FRAGMENT_SHADER;
        mName = "GLVideoPixelShader";
        // Declared INT because the sampler takes a texture unit index.
        mUniforms.add(new GLUniform("video", eGLShaderType.INT));
        // The #extension line has to come before any other statement, so it must stay first in the
        // source.
        mSource =
                "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES video;\n"
                + "varying vec2 v_uv;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(video, v_uv);\n"
                + "}\n";
    }
}
