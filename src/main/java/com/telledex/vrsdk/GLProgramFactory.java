/*
 * Keeps process-wide caches of shaders and programs, keyed by name. create(type) returns the
 * cached program GL+type, or builds one from that type's vertex and pixel shaders, which
 * getShader() makes on first use and shares through mShaders. A build that throws is released and
 * yields null without being cached. clear() releases everything and empties both caches.
 */
package com.telledex.vrsdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GLProgramFactory {
    private static String TAG = "GLProgramFactory";

    static private int VERTEX_SHADER = 0;
    static private int PIXEL_SHADER = 1;
    /**
     * Indexed by VERTEX_SHADER (0) and PIXEL_SHADER (1) to form the suffix of a shader key.
     */
    private static final String[] mType = new String[]{"VertexShader", "PixelShader"};

    private static Map<String, GLShader> mShaders = new HashMap<String, GLShader>();
    private static Map<String, GLProgram> mPrograms = new HashMap<String, GLProgram>();

    public static void clear() {
        // Programs are released first because GLProgram.release() detaches using its shaders'
        // handles. A shader already released there has handle 0, so its second release() skips the
        // GL delete.
        for (Map.Entry<String, GLProgram> e : mPrograms.entrySet()) {
            e.getValue().release();
        }
        for (Map.Entry<String, GLShader> e : mShaders.entrySet()) {
            e.getValue().release();
        }
        mPrograms.clear();
        mShaders.clear();
    }

    public static GLProgram create(String type) {
        Log.i("vrdev", type);
        GLProgram program = null;

        //  check if already created
        String name = "GL" + type;
        program = mPrograms.get(name);

        //  if not then create a new one
        if (program == null) {
            GLShader vshader = getShader(VERTEX_SHADER, type);
            if (vshader != null) {
                GLShader pshader = getShader(PIXEL_SHADER, type);
                if (pshader != null) {
                    program = new GLProgram();
                    try {
                        Log.i("vrdev", "program creat ");
                        program.create(vshader, pshader);
                        program.setName(name);
                    } catch (Exception e) {
                        Log.e("vrdev", "program creat exception!! ");
                        program.release();
                        program = null;
                    }

                    if (program != null)
                        mPrograms.put(name, program);
                }
            }
        }
        return program;
    }

    private static GLShader getShader(int type, String name) {
        String shadername = "GL" + name + mType[type];
        GLShader shader = mShaders.get(shadername);
        if (shader == null) {

            Log.i(TAG, shadername + " create shader by name .");
            // The first matching substring wins. A name matching none leaves shader null, and
            // create() then returns null.
            if (shadername.contains("VideoVertex"))
                shader = new GLVideoVertexShader();
            else if (shadername.contains("VideoPixel"))
                shader = new GLVideoPixelShader();
            else if (shadername.contains("EnvVertex"))
                shader = new GLEnvVertexShader();
            else if (shadername.contains("EnvPixel"))
                shader = new GLEnvPixelShader();
            else if (shadername.contains("DistortionVertex"))
                shader = new GLDistortionVertexShader();
            else if (shadername.contains("DistortionPixel"))
                shader = new GLDistortionPixelShader();
            mShaders.put(shadername, shader);
        }
        return shader;

    }
}
