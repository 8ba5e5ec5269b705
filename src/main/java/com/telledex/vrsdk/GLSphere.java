/*
 * Builds a sphere of radius 10 as 50 latitude rows of 91 vertices, each with a position and a uv.
 * The constructor registers both attributes by name and fills the CPU-side lists. The first draw()
 * packs those lists into native-order direct buffers. Each draw then binds the buffers at the
 * attributes' stored locations and issues one indexed draw. release() only empties the lists.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

/**
 * Textured sphere geometry with position and uv attributes.
 */
public class GLSphere extends GLGeometry {
    private static final String TAG = "GLSphere";

    ///////////////////////////////////////////////////////////////////////////
    //  constructor
    ///////////////////////////////////////////////////////////////////////////
    public GLSphere() {
        vertices = new Vector<float[]>();
        normals = new Vector<float[]>();
        colors = new Vector<float[]>();
        texture_coords = new Vector<float[]>();

        //  create the vertex attributes
        mPosition = new GLAttribute("position", GLShader.eGLShaderType.FLOAT3);
        mUv = new GLAttribute("uv", GLShader.eGLShaderType.FLOAT2);

        mAttributes.put("position", mPosition);
        mAttributes.put("uv", mUv);

        BuildSphere();
    }

    //index the sphere to 50 rows of 91 vertices (the last one repeats the first).
    private void BuildSphere() {
        for (int i = 0; i <= 49; i++) {
            float t = 0;
            // t runs from 0 to 1, with finer steps at both poles. Rows 0 to 2 give 0, 1/135 and
            // 2/135. Rows 3 to 46 give (i-2)/45, from 1/45 to 44/45. Rows 47 to 49 give 44.33/45,
            // 44.67/45 and 1.
            if (i <= 2)
                t = (float) i / 3 / 45;
            else if (i >= 47)
                t = ((float) 44 + (float) (i - 46) / 3) / 45;
            else
                t = (float) (i - 2) / 45;

            // Latitude runs from -Pi/2 at t 0 to Pi/2 at t 1, and xy scales the ring radius, which
            // falls to about 0 at both poles.
            float factor_latitude = (t - 0.5f) * Pi;
            float xy = (float) Math.cos(factor_latitude);

            for (int j = 0; j <= 90; j++) {
                // Longitude starts a quarter turn in, so j 0 sits at angle Pi/2, giving x 0 and z
                // 10*xy.
                float factor_longitude = (float) 2 * Pi * ((float) j / 90 + 0.25f);
                int index = i * 91 + j;

                float vt[] = new float[3];
                // The last column reuses the row's first vertex array, so the seam closes on
                // exactly the same position while its u differs (1 instead of 0).
                if (j == 90) {
                    vt = vertices.get(i * 91 + 0);
                } else {
                    vt[0] = 10 * (float) Math.cos(factor_longitude) * xy;
                    vt[1] = (float) Math.sin(factor_latitude) * 10;
                    vt[2] = (float) Math.sin(factor_longitude) * 10 * xy;
                }

                vertices.add(vt);

                float uv[] = new float[2];
                // Pole rows collapse to a point, so every vertex there gets u 0.5. Other rows map
                // j 0..90 to u 0..1, and v is 1-t.
                if (i == 0 || i == 49)
                    uv[0] = 0.5f;
                else
                    uv[0] = (float) j / 90;

                uv[1] = 1 - t;
                texture_coords.add(uv);
            }

        }

        // Each of the 49 row pairs adds 91 index pairs, so indexCount ends at 49*91*2 = 8918; only
        // that many of the 22050 entries are drawn.
        indices = new int[22050];
        int index = 0;
        for (int i = 0; i < 49; i++) {
            for (int j = 0; j <= 90; j++) {
                if (!drawLineDebug) {
                    indices[index + 0] = i * 91 + j;
                    indices[index + 1] = (i + 1) * 91 + j;
                } else {
                    // Odd columns swap the pair's order, so the line strip runs down a column and
                    // then along a row edge instead of crossing diagonally.
                    if (j % 2 == 0) {
                        indices[index + 0] = i * 91 + j;
                        indices[index + 1] = (i + 1) * 91 + j;
                    } else {
                        indices[index + 1] = i * 91 + j;
                        indices[index + 0] = (i + 1) * 91 + j;
                    }
                }
                index += 2;
            }
        }

        indexCount = index;
    }


    ///////////////////////////////////////////////////////////////////////////
    //  draw
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void draw() {
        //  generate vertex buffer
        if (vertBuf == null) {
            // 4550 vertices times 3 floats of 4 bytes gives 54600 bytes. The buffers are built
            // only on the first draw, so later changes to the lists are not seen.
            ByteBuffer bb = ByteBuffer.allocateDirect(vertices.size() * 3 * 4);

            bb.order(ByteOrder.nativeOrder());
            FloatBuffer fb = bb.asFloatBuffer();
            for (int i = 0; i < vertices.size(); i++) {
                float[] tx = vertices.get(i);
                fb.put(tx);
            }
            ((Buffer) bb).position(0);

            vertBuf = bb;
        }

        if (texCoordsBuf == null) {

            ByteBuffer bb = ByteBuffer.allocateDirect(texture_coords.size() * 2 * 4);

            bb.order(ByteOrder.nativeOrder());
            FloatBuffer fb = bb.asFloatBuffer();
            for (int i = 0; i < texture_coords.size(); i++) {
                float[] tx = texture_coords.get(i);
                fb.put(tx);
            }
            ((Buffer) bb).position(0);
            texCoordsBuf = bb;
        }

        if (indicesBuf == null) {
            // short buffer
            ByteBuffer bbi = ByteBuffer.allocateDirect(indices.length * 2);
            bbi.order(ByteOrder.nativeOrder());
            ShortBuffer ib = bbi.asShortBuffer();
            for (int i = 0; i < indices.length; i++) {
                // Indices are narrowed to short for GL_UNSIGNED_SHORT; the largest, 49*91+90 =
                // 4549, fits.
                ib.put((short) indices[i]);
            }
            ((Buffer) bbi).position(0);
            indicesBuf = bbi;
        }

        //////////////////////////////////////////////////////////
        //  set vertex attribute data
        //////////////////////////////////////////////////////////
        {
            int h = mPosition.getLocation();
            ((Buffer) vertBuf).position(0);
            // A stride of 12 bytes is one tightly packed position of three floats, read from the
            // start of the buffer.
            GLES20.glVertexAttribPointer(h, 3, GLES20.GL_FLOAT, false, 3 * 4, vertBuf);
            GLError.check(TAG, "glVertexAttribPointer: position");
            GLES20.glEnableVertexAttribArray(h);
            GLError.check(TAG, "glEnableVertexAttribArray: position");
        }

        //////////////////////////////////////////////////////////
        //	set uv data
        //////////////////////////////////////////////////////////

        {
            int h = mUv.getLocation();
            ((Buffer) texCoordsBuf).position(0);
            GLES20.glVertexAttribPointer(h, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordsBuf);
            GLError.check(TAG, "glVertexAttribPointer: uv");
            GLES20.glEnableVertexAttribArray(h);
            GLError.check(TAG, "glEnableVertexAttribArray: uv");
        }

        // Both modes read indexCount entries from the start of indicesBuf. Triangle mode draws all
        // rows as one continuous strip.
        if (!drawLineDebug)
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indexCount, GLES20.GL_UNSIGNED_SHORT, indicesBuf);
        else
            GLES20.glDrawElements(GLES20.GL_LINE_STRIP, indexCount, GLES20.GL_UNSIGNED_SHORT, indicesBuf);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  release
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void release() {
        // Only the CPU-side lists are emptied. Buffers already built by draw() stay and keep being
        // used, since draw() rebuilds them only when null.
        vertices.clear();
        normals.clear();
        colors.clear();
        texture_coords.clear();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  private
    ///////////////////////////////////////////////////////////////////////////

    //  attributes
    private GLAttribute mPosition;
    private GLAttribute mUv;
    float Pi = 3.14159265f;

    //  indices and vertex data
    int[] indices;
    Vector<float[]> vertices = null;
    Vector<float[]> normals = null;
    Vector<float[]> colors = null;
    Vector<float[]> texture_coords = null;
    int indexCount = 0;

    /**
     * The constructor's BuildSphere sees the false from this initializer, so setting the flag
     * later changes only the draw mode, not the index order.
     */
    boolean drawLineDebug = false;
}
