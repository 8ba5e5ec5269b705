/*
 * Base geometry holding a model matrix, optional vertex, index, normal, color, texture-coordinate
 * and interleaved buffers, and a name-to-attribute table that GLDrawable.bindProgram fills with
 * shader locations. Transforms edit the matrix in place and accumulate until resetMatrix restores
 * identity. Counts are derived from each buffer's float view, and the color buffer is built on
 * demand from the default color. draw only logs here and is overridden by subclasses such as
 * GLPlane.
 */
package com.telledex.vrsdk;

import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class GLGeometry {

    private String  TAG = "GLGeometry";

    private final float[] ORIG_MATRIX = new float[]{
            1.0f,     0.0f,     0.0f,     0.0f,
            0.0f,     1.0f,     0.0f,     0.0f,
            0.0f,     0.0f,     1.0f,     0.0f,
            0.0f,     0.0f,     0.0f,     1.0f
    };

    // Work on a copy so transforms never alter the identity template.
    private float[] mMatrix = ORIG_MATRIX.clone();
    protected int mHandle;

    protected int vertNum = 0;

    protected ByteBuffer vertBuf = null;
    protected ByteBuffer indicesBuf = null;
    protected ByteBuffer normBuf = null;
    protected ByteBuffer colorBuf = null;
    protected ByteBuffer texCoordsBuf = null;
    protected float[] defaultColor = {1, 1, 1, 1};
    protected ByteBuffer vntBuf = null;

    protected Map<String, GLAttribute> mAttributes;

    public GLGeometry(){
        mAttributes = new Hashtable<String, GLAttribute>(16);
    }

    public GLAttribute getAttribute(String pKey){
        return mAttributes.get(pKey);
    }
    public ByteBuffer getColorBuffer(){
        if(colorBuf == null) {
            // Built lazily, so the index buffer must already be set. It gets 16 bytes (four
            // floats) per unit of the index buffer's limit; for example, limit 6 gives 96 bytes
            // holding six copies of the default color.
            colorBuf = ByteBuffer.allocateDirect(getIndicesBuffer().limit() * 4 * 4);
            colorBuf.order(ByteOrder.nativeOrder());
            FloatBuffer fb = colorBuf.asFloatBuffer();
            int i;

            for(i = 0; i < getIndicesBuffer().limit(); i++) {
                fb.put(defaultColor);
            }
            colorBuf.position(0);
        }
        return colorBuf;
    }
    public int getColorCount(){
        // asFloatBuffer covers only the bytes from a buffer's current position, so this and the
        // other counts depend on that position. For example, a 48-byte vertex buffer at position 0
        // gives 12 floats, which is 4 vertices at 3 floats each.
        return colorBuf == null ? 0 : colorBuf.asFloatBuffer().limit()/4;
    }

    public int getHandle(){ return mHandle; }
    public ByteBuffer getIndicesBuffer(){ return indicesBuf; }
    /**
     * Returns the live array, not a copy, so a caller's edits change the geometry; after
     * resetMatrix, a reference taken earlier no longer follows it.
     */
    public float[] getMatrix(){
        return mMatrix;
    }
    public ByteBuffer getNormalBuffer(){ return normBuf; }
    public int getNormalCount(){ return normBuf == null ? 0 : normBuf.asFloatBuffer().limit()/3; }
    public ByteBuffer getTextureCoordsBuffer(){ return texCoordsBuf; }
    public int getTextureCoordsCount(){ return texCoordsBuf == null ? 0 : texCoordsBuf.asFloatBuffer().limit()/2; }

    public ByteBuffer getVNTBuffer(){return vntBuf;}

    public int getVertexCount(){ return vertBuf == null ? 0 : vertBuf.asFloatBuffer().limit()/3; }

    public void draw(){
        Log.i(TAG, "draw");
    }

    public void release(){}

    public void resetAttributes(){
        Iterator<Map.Entry<String, GLAttribute>> it = mAttributes.entrySet().iterator();

        while(it.hasNext()){
            Map.Entry<String, GLAttribute> pairs = it.next();
            GLAttribute at = pairs.getValue();
            at.setLocation(0);
        }
    }

    public void resetMatrix(){
        mMatrix = ORIG_MATRIX.clone();
    }
    public void rotateX(float pAngle){
        // android.opengl.Matrix post-multiplies in place, so each call applies in the frame left
        // by earlier calls; angles are in degrees.
        Matrix.rotateM(mMatrix, 0, pAngle, 1, 0, 0);
    }
    public void rotateY(float pAngle){
        Matrix.rotateM(mMatrix, 0, pAngle, 0, 1, 0);
    }
    public void rotateZ(float pAngle){
        Matrix.rotateM(mMatrix, 0, pAngle, 0, 0, 1);
    }
    public void scale(float pSX, float pSY, float pSZ){
        Matrix.scaleM(mMatrix, 0, pSX, pSY, pSZ);
    }
    public void setColorBuffer(ByteBuffer pBuf){
        colorBuf = pBuf;
    }
    public void setDefaultColor(float[] pColor){
        // An array not of length 4 is ignored without notice. An accepted color clears the cached
        // buffer, so the next getColorBuffer rebuilds it.
        if(pColor.length == 4){
            defaultColor = pColor.clone();
            colorBuf = null;
        }
    }
    public void setIndicesBuffer(ByteBuffer pBuf){
        indicesBuf = pBuf;
    }
    public void setNormalBuffer(ByteBuffer pBuf){
        normBuf = pBuf;
    }
    public void setTextureCoordsBuffer(ByteBuffer pBuf){
        texCoordsBuf = pBuf;
    }

    public void setVNTBuf(ByteBuffer pBuf) { vntBuf = pBuf; }

    public void setVertexBuffer(ByteBuffer pBuf){
        vertBuf = pBuf;
        if(pBuf != null){
            vertNum = pBuf.asFloatBuffer().limit()/3;
        }else{
            vertNum = 0;
        }
    }

    public void translate(float pX, float pY, float pZ){
        Matrix.translateM(mMatrix, 0, pX, pY, pZ);
    }


}
