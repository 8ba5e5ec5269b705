/*
 * Holds the vertex stage of the environment pass. The world matrix places the picture plane, and
 * the 2x2 tex matrix turns or flips its uv. Scale and offset are applied after that, to pick the
 * eye's region.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

/**
 * Vertex shader of the environment pass: a picture plane placed by the world matrix, its uv turned by the tex matrix and cut to the eye's half.
 */
class GLEnvVertexShader extends GLShader {

    GLEnvVertexShader() {
        mType = GLES20.GL_VERTEX_SHADER;
        mName = "GLEnvVertexShader";
        mAttributes.add(new GLAttribute("position", eGLShaderType.FLOAT3));
        mAttributes.add(new GLAttribute("uv", eGLShaderType.FLOAT2));
        mUniforms.add(new GLUniform("world", eGLShaderType.MATRIX4));
        // A 2x2 matrix can rotate, flip or shear uv, but cannot shift it; any shift comes from
        // uv_offset.
        mUniforms.add(new GLUniform("tex", eGLShaderType.MATRIX2));
        mUniforms.add(new GLUniform("uv_scale", eGLShaderType.FLOAT2));
        mUniforms.add(new GLUniform("uv_offset", eGLShaderType.FLOAT2));
        // The tex matrix acts on the whole picture before the eye crop. A mat2 with columns (0, 1)
        // and (-1, 0) turns uv (1, 0) into (0, 1) before uv_scale and uv_offset apply.
        mSource =
                "uniform mat4 world;\n"
                + "uniform mat2 tex;\n"
                + "uniform vec2 uv_scale;\n"
                + "uniform vec2 uv_offset;\n"
                + "attribute vec3 position;\n"
                + "attribute vec2 uv;\n"
                + "varying vec2 v_uv;\n"
                + "void main() {\n"
                + "  v_uv = (tex * uv) * uv_scale + uv_offset;\n"
                + "  gl_Position = world * vec4(position, 1.0);\n"
                + "}\n";
    }
}
