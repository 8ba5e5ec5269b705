/*
 * Wraps a GL program handle built from vertex and fragment shader source. It must be created and
 * used on the thread whose GL context is current.
 */
package yunos.media.gles;

import android.opengl.GLES20;

/**
 * A linked shader program; subclasses look up their uniforms and attributes in program.
 */
public class GlProgram {
    protected int program;

    public GlProgram(String vertexShaderCode, String fragmentShaderCode) {
        // The handle is 0 when compiling or linking fails, as createProgram reports failure that
        // way.
        program = GlUtils.createProgram(vertexShaderCode, fragmentShaderCode);
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public int getProgram() {
        return program;
    }

    public void release() {
        // Zeroing the handle after deleting makes a second release do nothing.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
