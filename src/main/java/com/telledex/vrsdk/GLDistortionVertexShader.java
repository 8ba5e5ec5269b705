/*
 * Holds the vertex stage of the lens pass. Positions go out unchanged, with no matrix, and uv is
 * fitted to the eye's part of the source frame.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

/**
 * Vertex shader of the lens distortion pass: a full-screen plane whose uv covers the eye's part of the rendered frame.
 */
class GLDistortionVertexShader extends GLShader {

    GLDistortionVertexShader() {
        mType = GLES20.GL_VERTEX_SHADER;
        mName = "GLDistortionVertexShader";
        mAttributes.add(new GLAttribute("position", eGLShaderType.FLOAT3));
        mAttributes.add(new GLAttribute("uv", eGLShaderType.FLOAT2));
        mUniforms.add(new GLUniform("uv_scale", eGLShaderType.FLOAT2));
        mUniforms.add(new GLUniform("uv_offset", eGLShaderType.FLOAT2));
        // Because position skips any matrix, the plane's coordinates must already be in clip
        // space. Example: uv_scale (0.5, 1) with uv_offset (0.5, 0) maps uv (0, 0) to (0.5, 0) and
        // (1, 1) to (1, 1), which reads only the right half.
        mSource =
                "uniform vec2 uv_scale;\n"
                + "uniform vec2 uv_offset;\n"
                + "attribute vec3 position;\n"
                + "attribute vec2 uv;\n"
                + "varying vec2 v_uv;\n"
                + "void main() {\n"
                + "  v_uv = uv * uv_scale + uv_offset;\n"
                + "  gl_Position = vec4(position, 1.0);\n"
                + "}\n";
    }
}
