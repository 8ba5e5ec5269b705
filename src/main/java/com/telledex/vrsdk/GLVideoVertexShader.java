/*
 * Holds the vertex stage of the video pass. The world matrix places the geometry. Each uv is first
 * cut to the eye's region, then passed through the frame's 4x4 texture transform.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

/**
 * Vertex shader of the video pass: places the geometry with the world (MVP) matrix and maps its uv through the video frame's texture transform, scaled and offset for the eye.
 */
class GLVideoVertexShader extends GLShader {

    GLVideoVertexShader() {
        mType = GLES20.GL_VERTEX_SHADER;
        mName = "GLVideoVertexShader";
        mAttributes.add(new GLAttribute("position", eGLShaderType.FLOAT3));
        mAttributes.add(new GLAttribute("uv", eGLShaderType.FLOAT2));
        mUniforms.add(new GLUniform("world", eGLShaderType.MATRIX4));
        // A full 4x4 matrix, the same size as Texture.getMatrix(), which is the identity unless a
        // subclass changes it.
        mUniforms.add(new GLUniform("ust_matrix", eGLShaderType.MATRIX4));
        mUniforms.add(new GLUniform("uv_scale", eGLShaderType.FLOAT2));
        mUniforms.add(new GLUniform("uv_offset", eGLShaderType.FLOAT2));
        // Unlike the environment shader, the eye crop comes before the frame transform. Example:
        // uv_scale (1, 0.5) and uv_offset (0, 0.5) map uv (0.5, 0.5) to (0.5, 0.75). An identity
        // ust_matrix then leaves that value unchanged.
        mSource =
                "uniform mat4 world;\n"
                + "uniform mat4 ust_matrix;\n"
                + "uniform vec2 uv_scale;\n"
                + "uniform vec2 uv_offset;\n"
                + "attribute vec3 position;\n"
                + "attribute vec2 uv;\n"
                + "varying vec2 v_uv;\n"
                + "void main() {\n"
                + "  vec2 eye_uv = uv * uv_scale + uv_offset;\n"
                + "  v_uv = (ust_matrix * vec4(eye_uv, 0.0, 1.0)).xy;\n"
                + "  gl_Position = world * vec4(position, 1.0);\n"
                + "}\n";
    }
}
