/*
 * Builds the matrices a renderer draws with: getViewMatrix from position, look-at point and up
 * vector, getEyeView from the active eye and the head view given to setEyeView, and getProjMatrix
 * from aspect, zoom and clip planes. Setters only store values and every matrix getter builds a
 * fresh array, so changes take effect on the next call. For stereo the caller sets LEFT or RIGHT
 * before drawing each eye and NORMAL for a single view.
 */
package com.telledex.vrsdk;

import android.opengl.Matrix;

/**
 * The viewer: position, look-at point and up vector give the view matrix; aspect, zoom, clip
 * planes give the projection (a nearer clip plane widens what is seen). For stereo
 * drawing the active eye adds half the eye distance to the left or right.
 */
public class GLCamera {

    public enum eCameraType {
        NORMAL,
        LEFT,
        RIGHT
    }

    public enum eProjectionType {
        PROJECTION,
        ORTHOGRAPHIC
    }

    /** Lens correction modes, named by the field of view (degrees) they correct for. */
    public enum eDistorionMode {
        CorrectionMode,
        CorrectionMode_100,
        CorrectionMode_120,
        CorrectionMode_140,
        CorrectionMode_160,
        CorrectionMode_170
    }

    /**
     * Half of it, 0.032, shifts each eye's view sideways in getEyeView.
     */
    private static final float EYE_DISTANCE = 0.064f;

    private final float[] mPosition = {0f, 0f, 0f};
    /**
     * With these defaults the camera sits at the origin, looks along +z, and +y is up.
     */
    private final float[] mLookat = {0f, 0f, 1f};
    private final float[] mUp = {0f, 1f, 0f};
    /**
     * x, y, width, height.
     */
    private final int[] mViewport = {0, 0, 1, 1};
    private float mAspect = 1f;
    private float mZoom = 1f;
    private float mNear = 1f;
    private float mFar = 100f;
    private eProjectionType mProjection = eProjectionType.PROJECTION;
    private eDistorionMode mRenderMode = eDistorionMode.CorrectionMode;
    private eCameraType mActive = eCameraType.NORMAL;
    /**
     * Null until setEyeView; kept by reference, so later writes to the caller's array show in
     * getEyeView.
     */
    private float[] mEyeView;

    public void setPosition(float x, float y, float z) {
        mPosition[0] = x;
        mPosition[1] = y;
        mPosition[2] = z;
    }

    public void setLookat(float x, float y, float z) {
        mLookat[0] = x;
        mLookat[1] = y;
        mLookat[2] = z;
    }

    public void setUp(float x, float y, float z) {
        mUp[0] = x;
        mUp[1] = y;
        mUp[2] = z;
    }

    public void setViewport(int x, int y, int width, int height) {
        mViewport[0] = x;
        mViewport[1] = y;
        mViewport[2] = width;
        mViewport[3] = height;
    }

    public int[] getViewport() {
        // Returns the camera's own array, so writing into it changes the stored viewport.
        return mViewport;
    }

    public void setAspect(float aspect, float zoom) {
        mAspect = aspect;
        // zoom divides the view size in getProjMatrix, so values above 1 narrow it.
        mZoom = zoom;
    }

    public void setClip(float near, float far) {
        mNear = near;
        mFar = far;
    }

    public void setProjection(eProjectionType projection) {
        mProjection = projection;
    }

    public void setRenderMode(eDistorionMode mode) {
        mRenderMode = mode;
    }

    public eDistorionMode getRenderMode() {
        return mRenderMode;
    }

    /** The distortion mode as a number for the shaders (0 for CorrectionMode). */
    public int getmDebugMode() {
        // Depends on declaration order: CorrectionMode_100 is 1 up to CorrectionMode_170 as 5, so
        // reordering the enum changes the numbers the shaders get.
        return mRenderMode.ordinal();
    }

    public void setActive(eCameraType active) {
        mActive = active;
    }

    public eCameraType getActive() {
        return mActive;
    }

    public float[] getViewMatrix() {
        float[] view = new float[16];
        Matrix.setLookAtM(view, 0, mPosition[0], mPosition[1], mPosition[2],
                mLookat[0], mLookat[1], mLookat[2], mUp[0], mUp[1], mUp[2]);
        return view;
    }

    /** The head's look direction (a view matrix), turned by the active eye's offset in getEyeView. */
    public void setEyeView(float[] eyeView) {
        mEyeView = eyeView;
    }

    /** The active eye's offset from the camera (identity for NORMAL), after the head's look direction if set. */
    public float[] getEyeView() {
        float[] eye = new float[16];
        Matrix.setIdentityM(eye, 0);
        if (mActive == eCameraType.LEFT) {
            // LEFT moves the scene +0.032 along x and RIGHT -0.032, which puts the eyes 0.064
            // apart.
            Matrix.translateM(eye, 0, EYE_DISTANCE / 2, 0, 0);
        } else if (mActive == eCameraType.RIGHT) {
            Matrix.translateM(eye, 0, -EYE_DISTANCE / 2, 0, 0);
        }
        if (mEyeView != null) {
            float[] turned = new float[16];
            // Eye times head view: the head's turn is applied first and the sideways shift after
            // it, so the eyes stay apart along the head's own x axis however it turns.
            Matrix.multiplyMM(turned, 0, eye, 0, mEyeView, 0);
            return turned;
        }
        return eye;
    }

    public float[] getProjMatrix() {
        float[] proj = new float[16];
        // Each eye gets half the width in stereo, so its aspect is halved: 16:9 (1.778) becomes
        // 0.889.
        float aspect = mActive == eCameraType.NORMAL ? mAspect : mAspect / 2;
        if (mProjection == eProjectionType.ORTHOGRAPHIC) {
            // Half-height is 1/zoom and half-width aspect/zoom, so zoom 2 shows half as much in
            // each direction.
            Matrix.orthoM(proj, 0, -aspect / mZoom, aspect / mZoom, -1 / mZoom, 1 / mZoom, mNear, mFar);
        } else {
            // Field of view in degrees: 90 at zoom 1, 45 at zoom 2, and capped at 170 for zoom
            // below about 0.53 (zoom 0.5 would ask for 180, zoom 0 for infinity).
            Matrix.perspectiveM(proj, 0, Math.min(90f / mZoom, 170f), aspect, mNear, mFar);
        }
        return proj;
    }
}
