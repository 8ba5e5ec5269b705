/*
 * Builds a textured UV sphere mesh on the CPU once and draws it with its own shader through
 * indexed triangles. prepare must run on the GL thread before render, which does nothing until
 * then. The model matrix is the user rotation times the base rotation, placed by the view and
 * projection given to setMatrices. Render does not bind a texture, so the caller must have the
 * video's external texture bound on unit 0.
 */
package yunos.media.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The panorama sphere: an inward-facing UV sphere textured with the video (the external texture
 * bound on unit 0), turned by its base rotation and the viewer's accumulated rotation.
 */
public class Model {
    /**
     * 33 rows of 65 vertices give 2145 vertices and 32 * 64 * 6 = 12288 indices; the largest
     * index, 2144, fits in a short.
     */
    private static final int STACKS = 32;
    private static final int SLICES = 64;
    private static final float RADIUS = 10f;
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TextureCoord;\n" +
            "varying vec2 v_TextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = u_MVPMatrix * a_Position;\n" +
            "  v_TextureCoord = a_TextureCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 v_TextureCoord;\n" +
            "uniform samplerExternalOES s_Texture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(s_Texture, v_TextureCoord);\n" +
            "}\n";

    /** Base orientation of the sphere (set by the effect). */
    public final float[] rotationMatrix = new float[16];
    /**
     * This is the extra rotation set through setRotation, the identity until then.
     */
    private final float[] userRotation = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    /**
     * The scratch and result matrices are fields so that render allocates nothing per frame.
     */
    private final float[] temp = new float[16];
    private final float[] mvp = new float[16];
    private final FloatBuffer vertices;
    private final ShortBuffer indices;
    private final int indexCount;
    private GlProgram program;

    public Model() {
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(userRotation, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        // Five floats per vertex (x, y, z, u, v). Each row holds SLICES + 1 vertices, so the seam
        // at phi = 0 and 2π is duplicated with u 0 and u 1 and the texture does not wrap across
        // one triangle.
        float[] v = new float[(STACKS + 1) * (SLICES + 1) * 5];
        int k = 0;
        for (int i = 0; i <= STACKS; i++) {
            // Theta runs from 0, the top pole at y = RADIUS, to π, the bottom pole, so v goes from
            // 0 at the top to 1 at the bottom.
            double theta = Math.PI * i / STACKS;
            for (int j = 0; j <= SLICES; j++) {
                double phi = 2 * Math.PI * j / SLICES;
                v[k++] = (float) (RADIUS * Math.sin(theta) * Math.cos(phi));
                v[k++] = (float) (RADIUS * Math.cos(theta));
                v[k++] = (float) (RADIUS * Math.sin(theta) * Math.sin(phi));
                // u follows the longitude: j = 32 of 64 slices gives u = 0.5, halfway round.
                v[k++] = (float) j / SLICES;
                v[k++] = (float) i / STACKS;
            }
        }
        // A direct buffer in native byte order is needed because GL reads client-side vertex
        // arrays straight from its memory.
        vertices = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(v).position(0);
        short[] idx = new short[STACKS * SLICES * 6];
        k = 0;
        for (int i = 0; i < STACKS; i++) {
            for (int j = 0; j < SLICES; j++) {
                // a is the vertex at row i and column j, and b is the same column one row down.
                // For i = 0 and j = 0 the two triangles are (0, 65, 1) and (1, 65, 66).
                short a = (short) (i * (SLICES + 1) + j);
                short b = (short) (a + SLICES + 1);
                idx[k++] = a;
                idx[k++] = b;
                idx[k++] = (short) (a + 1);
                idx[k++] = (short) (a + 1);
                idx[k++] = b;
                idx[k++] = (short) (b + 1);
            }
        }
        indexCount = idx.length;
        indices = ByteBuffer.allocateDirect(idx.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(idx).position(0);
    }

    /**
     * The program is built on the first call only, so this must run with the GL context current.
     * Each call also makes it the active program for render.
     */
    public void prepare() {
        if (program == null) {
            program = new GlProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        program.use();
    }

    public void setRotation(float[] rotation) {
        // Copies the caller's 16 values, so the caller may reuse its array.
        System.arraycopy(rotation, 0, userRotation, 0, 16);
    }

    public void setMatrices(float[] view, float[] projection) {
        System.arraycopy(view, 0, viewMatrix, 0, 16);
        System.arraycopy(projection, 0, projectionMatrix, 0, 16);
    }

    public void render(RenderTarget target) {
        if (program == null) {
            return;
        }
        int p = program.getProgram();
        // model = userRotation × rotationMatrix, so a vertex is turned by the base rotation first
        // and by the user rotation second; mvp = projection × view × model.
        Matrix.multiplyMM(modelMatrix, 0, userRotation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(temp, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvp, 0, projectionMatrix, 0, temp, 0);
        // Uniform and attribute locations are looked up again on every frame rather than cached.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(p, "u_MVPMatrix"), 1, false, mvp, 0);
        // Unit 0 is selected and the sampler pointed at it, but the texture itself is whatever the
        // caller bound there.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(p, "s_Texture"), 0);
        int pos = GLES20.glGetAttribLocation(p, "a_Position");
        int tex = GLES20.glGetAttribLocation(p, "a_TextureCoord");
        vertices.position(0);
        // The stride is 20 bytes, five floats; the buffer is moved to float 3 so that the texture
        // coordinates start after x, y and z.
        GLES20.glVertexAttribPointer(pos, 3, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(pos);
        vertices.position(3);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(tex);
        indices.position(0);
        // GL_UNSIGNED_SHORT matches the short indices built in the constructor.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indices);
        GlUtils.checkGlError("Model.render");
    }

    /**
     * Deletes the GL program; a later prepare builds a new one.
     */
    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
