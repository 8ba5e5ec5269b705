/*
 * Draws the current Frame on a textured quad with a shader that samples an external OES texture.
 * prepare builds and activates the program on the GL thread, setFrame supplies the texture and its
 * transform, and render draws with the target's projection and view matrices. Nothing is drawn
 * until both a program and a frame exist.
 */
package yunos.media.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The video frame on a full-screen quad: the shader program is built on the GL thread in prepare(),
 * and the quad is drawn with the render target's view and projection.
 */
public class Scene {
    /**
     * The texture coordinates go through u_STMatrix, the SurfaceTexture transform, so cropping and
     * flipping of the decoded frame are applied per vertex.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n" +
            "uniform mat4 u_STMatrix;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec4 a_TextureCoord;\n" +
            "varying vec2 v_TextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = u_MVPMatrix * a_Position;\n" +
            "  v_TextureCoord = (u_STMatrix * a_TextureCoord).xy;\n" +
            "}\n";
    /**
     * samplerExternalOES and the extension line are required to sample a SurfaceTexture's external
     * texture.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 v_TextureCoord;\n" +
            "uniform samplerExternalOES s_Texture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(s_Texture, v_TextureCoord);\n" +
            "}\n";
    /** x, y, z, u, v of the two triangles of the quad, at z = -5 inside the effects' 1..10 clip range. */
    private static final float[] QUAD = {
            -1f, -1f, -5f, 0f, 0f,
            1f, -1f, -5f, 1f, 0f,
            -1f, 1f, -5f, 0f, 1f,
            1f, 1f, -5f, 1f, 1f,
    };

    /**
     * The quad is uploaded once into a direct native-order buffer that GL reads as a client-side
     * array.
     */
    private final FloatBuffer quad;
    private final float[] mvpMatrix = new float[16];
    private GlProgram program;
    private Frame frame;
    private int width;
    private int height;

    public Scene() {
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The program is made once with the GL context current and is then activated on every call.
     */
    public void prepare() {
        if (program == null) {
            program = new GlProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        program.use();
    }

    /**
     * Only the reference is kept, so later transform updates on the same Frame are seen at the
     * next render.
     */
    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public void render(RenderTarget target) {
        // Returns without drawing until prepare has run and a frame has been set.
        if (program == null || frame == null) {
            return;
        }
        int p = program.getProgram();
        // The quad has no model matrix: mvp is just projection × view of the target, so the quad
        // sits at its fixed world position.
        Matrix.multiplyMM(mvpMatrix, 0, target.getProjectionMatrix(), 0, target.getViewMatrix(), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(p, "u_MVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(p, "u_STMatrix"), 1, false, frame.getTransformMatrix(), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unlike Model, the scene binds the frame's texture itself on unit 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.getTextureId());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(p, "s_Texture"), 0);
        int pos = GLES20.glGetAttribLocation(p, "a_Position");
        int tex = GLES20.glGetAttribLocation(p, "a_TextureCoord");
        quad.position(0);
        // Both attributes read the same interleaved buffer with a 20-byte stride; position 3 skips
        // x, y and z to reach u and v.
        GLES20.glVertexAttribPointer(pos, 3, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(3);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(tex);
        // Four strip vertices, in the order bottom-left, bottom-right, top-left, top-right, form
        // the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtils.checkGlError("Scene.render");
    }

    public void release() {
        // The program is deleted and the frame dropped; the texture is not deleted here.
        if (program != null) {
            program.release();
            program = null;
        }
        frame = null;
    }
}
