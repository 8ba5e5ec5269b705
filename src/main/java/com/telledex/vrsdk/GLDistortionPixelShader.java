/*
 * Holds the GLSL source and uniform list of the fragment stage that bends the rendered eye image
 * for the lens. The constructor only fills the inherited GLShader fields and compiles nothing. For
 * each pixel it finds where to sample, and keeps black where the bent coordinate falls outside the
 * frame.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

/**
 * Pixel shader of the lens distortion pass: barrel distortion around the eye's center, r' = r * (1 + k1 r^2 + k2 r^4) with (k1, k2) = factor; outside the frame stays black.
 */
class GLDistortionPixelShader extends GLShader {

    GLDistortionPixelShader() {
        mType = GLES20.GL_FRAGMENT_SHADER;
        mName = "GLDistortionPixelShader";
        // Declared INT because a sampler uniform takes the index of a texture unit, not a texture
        // handle.
        mUniforms.add(new GLUniform("tex2d", eGLShaderType.INT));
        mUniforms.add(new GLUniform("factor", eGLShaderType.FLOAT2));
        mUniforms.add(new GLUniform("center", eGLShaderType.FLOAT2));
        // Worked case: center (0.5, 0.5), v_uv (0.9, 0.5) and factor (0.22, 0.24) give d = (0.4,
        // 0) and r2 = 0.16. The scale is 1 + 0.0352 + 0.006144 = 1.041344, so uv.x is about
        // 0.9165. Points far from the center reach past 1.0 and turn black.
        mSource =
                "precision mediump float;\n"
                + "uniform sampler2D tex2d;\n"
                + "uniform vec2 factor;\n"
                + "uniform vec2 center;\n"
                + "varying vec2 v_uv;\n"
                + "void main() {\n"
                + "  vec2 d = v_uv - center;\n"
                + "  float r2 = dot(d, d);\n"
                + "  vec2 uv = center + d * (1.0 + factor.x * r2 + factor.y * r2 * r2);\n"
                + "  if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) {\n"
                + "    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n"
                + "  } else {\n"
                + "    gl_FragColor = texture2D(tex2d, uv);\n"
                + "  }\n"
                + "}\n";
    }
}
