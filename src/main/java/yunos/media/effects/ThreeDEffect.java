/*
 * Shows stereo video packed left-right or top-bottom. A 2D subclass shows one half in a single
 * letterboxed viewport, while a 3D subclass draws both halves into two viewports surfaceWidth/2
 * apart. Subclasses set layout, dimension and, for 2D, the projection in createRenderer after
 * calling super, which resets them. One static Scene serves all instances: createRenderer reuses
 * it and deinit releases it for all of them. The viewport is computed once in init.
 */
package yunos.media.effects;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import yunos.media.gles.Frame;
import yunos.media.gles.Scene;

/**
 * A 3D effect in side by side and up and down format.
 *
 */
public class ThreeDEffect extends FramebufferEffect {

    private static final String TAG = ThreeDEffect.class.getSimpleName();
    private static Scene sharedRenderer = null;

    /**
     * A layout or dimension of 0 means no subclass has set it.
     */
    protected static final int LAYOUT_LR = 1;
    protected static final int LAYOUT_TB = 2;
    protected static final int DIMENSION_2D = 1;
    protected static final int DIMENSION_3D = 2;

    protected float[] viewMatrix = new float[16];
    protected float[] projectionMatrix = new float[16];
    protected int layout;
    protected int dimension;

    private int viewportX;
    private int viewportY;

    private int viewportWidth;
    private int viewportHeight;

    public ThreeDEffect() {
        super("ThreeDEffect");
    }

    public ThreeDEffect(String name) {
        super(name);
    }

    private void calcViewport() {
        // In 3D each eye gets half the surface width.
        int screenWidth = dimension == DIMENSION_3D ? surfaceWidth / 2 : surfaceWidth;
        int screenHeight = surfaceHeight;
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;

        viewportX = 0;
        viewportY = 0;

        viewportWidth = screenWidth;
        viewportHeight = screenHeight;

        // Integer cross-multiplication compares aspect ratios without division; the side that is
        // too large is shrunk and the picture centered. E.g. 3D on 1920x1080 gives a 960x1080
        // screen; a 3840x1080 video is wider, so width 960, height 960*1080/3840 = 270, y =
        // (1080-270)/2 = 405. Equal ratios keep the full area.
        if (videoWidth * screenHeight < screenWidth * videoHeight) {
            viewportWidth = videoWidth * screenHeight / videoHeight;
            viewportHeight = screenHeight;
            viewportX = (screenWidth - viewportWidth) / 2;
            viewportY = 0;
        } else if (videoWidth * screenHeight > screenWidth * videoHeight) {
            viewportWidth = screenWidth;
            viewportHeight = screenWidth * videoHeight / videoWidth;
            viewportX = 0;
            viewportY = (screenHeight - viewportHeight) / 2;
        }

        Log.w(TAG, "display mode:" + dimension + "calcViewport: x=" + viewportX + ", y=" + viewportY + ", width=" + viewportWidth + ", height=" + viewportHeight);
    }

    private void applyViewport() {
        calcViewport();
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
    }

    @Override
    public void apply(Frame frame) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        framebuffer.bind();
        renderer.prepare();
        renderer.setFrame(frame);

        if (dimension == DIMENSION_3D) {
            if (layout == LAYOUT_LR) {
                // x from -1 to 0 maps only the left half of the scene into the viewport, and later
                // 0 to 1 the right half, drawn into the same-size viewport shifted by
                // surfaceWidth/2.
                Matrix.orthoM(projectionMatrix, 0, -1.0f, 0, -1.0f, 1.0f, 1, 10); 
                getFramebuffer().setMatrices(viewMatrix, projectionMatrix);
                GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
                framebuffer.render(renderer);

                Matrix.orthoM(projectionMatrix, 0, 0, 1.0f, -1.0f, 1.0f, 1, 10); 
                getFramebuffer().setMatrices(viewMatrix, projectionMatrix);
                GLES20.glViewport(viewportX + surfaceWidth / 2, viewportY, viewportWidth, viewportHeight);
                framebuffer.render(renderer);
                return;
            } else if (layout == LAYOUT_TB) {
                // y from 0 to 1 selects the top half, then y from -1 to 0 the bottom half; both go
                // into side-by-side viewports as in the left-right case.
                Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, 0, 1.0f, 1, 10); 
                getFramebuffer().setMatrices(viewMatrix, projectionMatrix);
                GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
                framebuffer.render(renderer);

                Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, 0, 1, 10); 
                getFramebuffer().setMatrices(viewMatrix, projectionMatrix);
                GLES20.glViewport(viewportX + surfaceWidth / 2, viewportY, viewportWidth, viewportHeight);
                framebuffer.render(renderer);
                return;
            }
            // 3D with an unset layout shows the whole scene once.
            Matrix.orthoM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f, 1.0f, 1, 10); 
        }
        // 2D falls through with the projection its subclass set in createRenderer.
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        getFramebuffer().setMatrices(viewMatrix, projectionMatrix);
        framebuffer.render(renderer);
    }

    @Override
    protected Scene createRenderer() {
        if (sharedRenderer == null) {
            sharedRenderer = new Scene();
        }
        // Eye at z 1 looking at the origin with +y up; enable restores this same view.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
        layout = 0;
        dimension = 0;
        return sharedRenderer;
    }

    @Override
    public void deinit() {
        // Releases the static Scene that other instances also hold; the next createRenderer makes
        // a new one.
        if (sharedRenderer != null) {
            sharedRenderer.release();
            sharedRenderer = null;
        }
        framebuffer = null;
    }

    @Override
    public void enable() {
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
    }

    @Override
    public void init(int width, int height, int videoWidth, int videoHeight) {
        super.init(width, height, videoWidth, videoHeight);
        // Runs after super.init, which calls createRenderer, so dimension is set by the time
        // calcViewport reads it.
        applyViewport();
    }
}
