/*
 * Assembles one or two GLProgramPass objects lazily at render time, and tears them down whenever
 * the size, video or distortion setting changes. The setters only record state and call
 * releasePasses. The next render() runs buildPasses, which makes the programs, the offscreen
 * target and the drawables. With distortion, the video pass draws into mTarget and the lens pass
 * then samples it into mScreen.
 */
package com.telledex.vrsdk;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Draws a video on a geometry (a sphere for 360 video) as the camera sees it. NORMAL draws one
 * view; VR draws the left and the right eye. With distortion on, the video pass renders into a
 * texture and a second pass draws it to the screen through the lens correction.
 * The GL objects are made on the GL thread at the first render().
 */
public class GLVRRenderer {

    private static final String TAG = "GLVRRenderer";
    /**
     * The (k1, k2) pair given to the lens drawable through setFactor.
     */
    private static final float[] LENS_FACTOR = {0.22f, 0.24f};

    public enum eRenderType {
        NORMAL,
        VR
    }

    private int mWidth;
    private int mHeight;
    private GLDrawVideo mVideoDrawable;
    private eRenderType mVideoType = eRenderType.NORMAL;
    private boolean mDistortion;
    private eRenderType mDistortionType = eRenderType.NORMAL;
    /**
     * A null mVideoPass marks "not built"; buildPasses checks only this field.
     */
    private GLProgramPass mVideoPass;
    private GLProgramPass mDistortionPass;
    private GLTexture mTarget;
    private GLFramebuffer mTargetBuffer;
    private GLFramebuffer mScreen;

    public GLVRRenderer(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * The offscreen target is sized from mWidth and mHeight, so it has to be rebuilt after a
     * resize.
     */
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        releasePasses();
    }

    /**
     * A new GLDrawVideo is made on each call. The geometry and texture stay owned by the caller.
     */
    public void setVideo(GLGeometry geometry, Texture texture, eRenderType type) {
        mVideoDrawable = new GLDrawVideo(geometry, texture);
        mVideoType = type;
        releasePasses();
    }

    public void setDistortion(boolean enabled, eRenderType type) {
        mDistortion = enabled;
        mDistortionType = type;
        releasePasses();
    }

    /**
     * Returns false when there is no video or the Video program can't be made, and render() then
     * draws nothing. If the Distortion program fails, mDistortionPass stays null and only the
     * video pass runs, with no target framebuffer set.
     */
    private boolean buildPasses() {
        if (mVideoPass != null) {
            return true;
        }
        if (mVideoDrawable == null) {
            return false;
        }
        GLProgram video = GLProgramFactory.create("Video");
        if (video == null) {
            Log.e(TAG, "no video program");
            return false;
        }
        mVideoPass = new GLProgramPass(video, "video");
        mVideoPass.setRenderType(mVideoType);
        mVideoPass.addDrawable(mVideoDrawable);
        if (mDistortion) {
            GLProgram distortion = GLProgramFactory.create("Distortion");
            if (distortion != null) {
                // The target takes the renderer's full size, so the lens pass samples a frame at
                // screen resolution.
                mTarget = new GLTexture(mWidth, mHeight);
                mTargetBuffer = new GLFramebuffer(mTarget);
                mVideoPass.setFrameBuffer(mTargetBuffer);
                mScreen = new GLFramebuffer();
                GLDrawSphereCompensate lens = new GLDrawSphereCompensate(mTarget);
                lens.setFactor(LENS_FACTOR);
                mDistortionPass = new GLProgramPass(distortion, "distortion");
                mDistortionPass.setFrameBuffer(mScreen);
                mDistortionPass.setRenderType(mDistortionType);
                mDistortionPass.addDrawable(lens);
            }
        }
        return true;
    }

    public void render(GLCamera camera) {
        if (!buildPasses()) {
            return;
        }
        // The viewport comes from the camera, not from mWidth and mHeight.
        int[] vp = camera.getViewport();
        GLES20.glViewport(vp[0], vp[1], vp[2], vp[3]);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mVideoPass.draw(camera);
        // Runs only when distortion was built. In that case the video pass has drawn into mTarget,
        // and the lens pass reads it from there.
        if (mDistortionPass != null) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mDistortionPass.draw(camera);
        }
        GLError.check(TAG, "render");
    }

    /**
     * The framebuffers are released before mTarget, the texture attached to mTargetBuffer. Nulling
     * the passes makes the next render() build them again.
     */
    private void releasePasses() {
        if (mTargetBuffer != null) {
            mTargetBuffer.release();
            mTargetBuffer = null;
        }
        if (mScreen != null) {
            mScreen.release();
            mScreen = null;
        }
        if (mTarget != null) {
            mTarget.release();
            mTarget = null;
        }
        mVideoPass = null;
        mDistortionPass = null;
    }

    /** Frees the renderer's GL objects; the geometry and the texture belong to the caller. */
    public void release() {
        releasePasses();
        GLProgramFactory.clear();
    }
}
