/*
 * Pairs a geometry with a table of named uniforms and drives drawing. bindProgram copies a
 * program's uniform and attribute locations onto the matching entries. Each draw call then lets
 * the subclass fill its uniforms in bindUniforms before the geometry draws itself, and a hidden
 * drawable skips both steps.
 */
package com.telledex.vrsdk;

import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class GLDrawable {

    protected GLGeometry mGeometry;
    protected Map<String, GLUniform> mUniforms;
    private boolean mHidden = false;
    private String TAG = "GLDrawable";

    public GLDrawable(GLGeometry pGeometry){
        mGeometry = pGeometry;
        mUniforms = new Hashtable<String, GLUniform>(64);
    }

    /**
     * Subclasses override this to upload per-frame values; it runs right before the geometry
     * draws, on every visible draw.
     */
    protected void bindUniforms(GLCamera pCamera){}

    private void drawInternal(GLCamera pCamera){
        bindUniforms(pCamera);
        mGeometry.draw();
    }
    public void draw(GLCamera pCamera){
        if(!mHidden)
            drawInternal(pCamera);
    }

    public void resetUniforms(){
        Log.i(TAG,"resetuniforms");
        Iterator<Map.Entry<String, GLUniform>> it = mUniforms.entrySet().iterator();

        while(it.hasNext()){
            Map.Entry<String, GLUniform> pairs = it.next();
            GLUniform un = pairs.getValue();
            un.setLocation(0);
        }
    }

    /**
     * Uniforms are matched by name, and the loop stops at the first null the program returns. If
     * any program uniform has no entry here, every uniform and geometry attribute location is
     * reset to 0, undoing any earlier matches, and false is returned. Program attributes that the
     * geometry lacks are simply skipped.
     */
    public boolean bindProgram(GLProgram pProgram){
        int i;
        for(i=0;i<pProgram.getUniformCount();i++) {
            Log.i(TAG," getuniform  " + i);
            GLUniform un = pProgram.getUniform(i);
            if(un == null) break;
            Log.i(TAG," getuniform  " + un.getName());

            GLUniform geomr_un = mUniforms.get(un.getName());
            if(geomr_un == null){
                mGeometry.resetAttributes();
                Log.v(TAG, "bindProgram resetUniforms");
                resetUniforms();
                return false;
            }
            Log.v(TAG,geomr_un.getName() + " setLoaction " + un.getName());
            geomr_un.setLocation(un.getLocation());
        }
        for(i=0;i<pProgram.getAttributeCount();i++) {
            GLAttribute at = pProgram.getAttribute(i);
            if(at == null)break;
            GLAttribute geom_at = mGeometry.getAttribute(at.getName());
            if(geom_at == null)continue;
            geom_at.setLocation(at.getLocation());
            Log.v(TAG, geom_at.getName() + " setLoaction " + at.getLocation());
        }
        return true;
    }

    public void setHidden(boolean pHidden){ mHidden = pHidden; }
    public void release(){}

}
