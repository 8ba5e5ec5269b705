/*
 * Holds the fragment stage of the environment pass. It copies the texel at the uv given by the
 * vertex stage, with no change of color.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

/**
 * Pixel shader of the environment pass: samples the environment picture.
 */
class GLEnvPixelShader extends GLShader {

    GLEnvPixelShader() {
        mType = GLES20.GL_FRAGMENT_SHADER;
        mName = "GLEnvPixelShader";
        // The value set here is a texture unit index, which GLTexture.updateUniform always sets to
        // 0.
        mUniforms.add(new GLUniform("tex2d", eGLShaderType.INT));
        mSource =
                "precision mediump float;\n"
                + "uniform sampler2D tex2d;\n"
                + "varying vec2 v_uv;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(tex2d, v_uv);\n"
                + "}\n";
    }
}
