/*
 * Drains and logs the GL error flags after a named GL call.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Logs every pending GL error after a GL call, with the call's name.
 */
public class GLError {

    /**
     * Returns true only if no error was pending.
     */
    public static boolean check(String tag, String op) {
        boolean ok = true;
        int error;
        // glGetError returns and clears one flag per call, so the loop runs until every pending
        // error has been logged.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(tag, op + ": glError 0x" + Integer.toHexString(error));
            ok = false;
        }
        return ok;
    }
}
