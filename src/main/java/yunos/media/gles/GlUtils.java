/*
 * Static helpers that compile shaders, link programs and drain the GL error queue, reporting
 * failures through Log rather than exceptions. Every call needs a current GL context on the
 * calling thread.
 */
package yunos.media.gles;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL helpers: error checks and shader program building.
 */
public class GlUtils {
    /**
     * Log tag for all messages from these helpers.
     */
    private static final String TAG = "GlUtils";

    /** Logs every pending GL error after the named operation; returns whether there was one. */
    public static boolean checkGlError(String op) {
        boolean failed = false;
        int error;
        // glGetError returns one recorded flag per call, so it is called in a loop until
        // GL_NO_ERROR to clear every pending error and not blame them on a later operation.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
            failed = true;
        }
        return failed;
    }

    /**
     * Returns the compiled shader handle, or 0 when compilation fails, after logging the info log.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A status of 0 means compilation failed; the shader is deleted so its handle is not left
        // over.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Compiles and links the two shaders; 0 when either step fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Either shader failing stops the build before a program object is created.
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Any link status other than GL_TRUE deletes the program and yields 0, which callers treat
        // as no program.
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
