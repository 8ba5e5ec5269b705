/*
 * Draws the frame on a Model seen from a fixed camera; touch drags or setViewDirection rotate the
 * model, and the orientation sensor is applied to the view. Input only adds to pending yaw and
 * pitch in degrees. apply folds these into accumulatedMatrix once and zeroes them, so each
 * increment counts once. init must run first, since it creates the render target, model and sensor
 * that apply and deinit use. enable clears the accumulated rotation and the touch origin.
 */
package yunos.media.effects;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.MotionEvent;

import yunos.media.gles.Frame;
import yunos.media.gles.Model;
import yunos.media.gles.RenderSurface;
import yunos.media.sensors.OrientationSensor;
import yunos.media.widget.WidgetHost;

/**
 * The panoramic viewer effect.
 *
 */
public final class PanoEffect extends BaseEffect {

    private static String TAG = PanoEffect.class.getSimpleName();
    /**
     * Dividing drag distances by screen density makes the same density-independent movement turn
     * the model by the same degrees on any screen.
     */
    private static final float displayDensity = Resources.getSystem().getDisplayMetrics().density;

//protected variables
    protected int width;
    protected int height;
    protected int videoWidth;
    protected int videoHeight;
    protected float[] viewMatrix = new float[16];
    protected float[] projectionMatrix = new float[16];
    protected RenderSurface renderTarget;
    protected Model model;

//private variables
    private OrientationSensor sensor;
    private float lastTouchX, lastTouchY;
    /**
     * Defaults consumed by init: camera at z 12.5, no model rotation and near plane 1.2; resize
     * overwrites frustumHalfWidth with 1.0.
     */
    private float cameraDistance = 12.5f;
    private float rotation = 0;
    private float frustumHalfWidth = 1.5f;
    private float near = 1.2f;//default near
    /**
     * Rotation in degrees from input that apply has not folded in yet.
     */
    private float yaw;
    private float pitch;
    private float[] modelMatrix = new float[16];
    /**
     * accumulatedMatrix holds every rotation applied so far. tempMatrix exists because multiplyMM
     * must not write into one of its own inputs.
     */
    private float[] accumulatedMatrix = new float[16];
    private float[] tempMatrix = new float[16];

    /**
     * Default contructor.
     *
     * <p>
     * Default name set to "PanoEffect".
     * </p>
     */
    public PanoEffect() {
        this("PanoEffect");
    }

    /**
     * Create a new PanoEffect with the specified name.
     *
     * @param name Name of effect
     */
    protected PanoEffect(String name) {
        super(name);
    }

    private void setCameraDistance(float z) {
        Log.d(TAG, "updateCameraDistance, z=" + z);
        cameraDistance = z;

        // Eye on the +z axis at cameraDistance, looking at the origin with +y up.
        float distance = cameraDistance;
        float eyeX = 0;
        float eyeY = 0;
        float eyeZ = distance;

        float lookX = 0;
        float lookY = 0;
        float lookZ = 0;

        float upX = 0;
        float upY = 1.0f;
        float upZ = 0;

        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    private void setModelRotation(float rotate) {
        Log.d(TAG, "updateModelRotate, rotate = " + rotate);
        rotation = rotate;

        // Rotation is in degrees about the y axis.
        Matrix.setIdentityM(model.rotationMatrix, 0);
        Matrix.setRotateM(model.rotationMatrix, 0, rotation, 0.0f, 1.0f, 0.0f);
    }


    private void setNear(float z) {
        Log.d(TAG, "updateProjectionNear, near=" + z);
        near = z;

        // The frustum is 2*frustumHalfWidth wide and 1 high at the near plane. With half-width 1.0
        // and near 1.2, the horizontal half-angle is atan(1/1.2), about 40 degrees, and a smaller
        // near widens the view.
        float left = -frustumHalfWidth;
        float right = frustumHalfWidth;
        float bottom = -0.5f;
        float top = 0.5f;
        float zNear = near;
        float zFar = 500.0f;
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, zNear, zFar);
    }

    public void resize(int videoWidth, int videoHeight) {
        // Half-width 1.0 against half-height 0.5 gives a 2:1 frustum; the projection is rebuilt
        // with the current near.
        frustumHalfWidth = 1.0f;
        setNear(near);
    }

    @Override
    public void apply(Frame frame) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, width, height);
        
        renderTarget.bind();

        model.prepare();

        // modelMatrix = Ry(yaw) * Rx(pitch) from the pending degrees; zeroing them right after
        // means the next frame adds only new input.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.rotateM(modelMatrix, 0, yaw, 0, 1, 0);
        Matrix.rotateM(modelMatrix, 0, pitch, 1, 0, 0);
        yaw = 0;
        pitch = 0;

        // Premultiplying puts the newest increment outermost, after all earlier rotations.
        Matrix.multiplyMM(tempMatrix, 0, modelMatrix, 0, accumulatedMatrix, 0);
        System.arraycopy(tempMatrix, 0, accumulatedMatrix, 0, 16);
        model.setRotation(accumulatedMatrix);

        sensor.applyOrientation(viewMatrix, 0);
        model.setMatrices(viewMatrix, projectionMatrix);
        model.render(renderTarget);
    }

    @Override
    public void deinit() {
        Log.d(TAG, "deinit");
        if (sensor != null) {
            sensor.stop();
            sensor = null;
        }
        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
        model = null;
    }

    @Override
    public void disable() {
        sensor.stop();
    }

    @Override
    public void enable() {
        Log.d(TAG, "enable");
        // Drops all applied rotation and pending input, so the model returns to its init
        // orientation.
        Matrix.setIdentityM(accumulatedMatrix, 0);
        yaw = 0;
        pitch = 0;
        lastTouchX = 0;
        lastTouchY = 0;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        Log.w(TAG, "handleTouchEvent");
        boolean handled = false;
        if (event != null) {
            final float x = event.getX();
            final float y = event.getY();

            // Only ACTION_MOVE rotates, but every action updates the last position, so a new drag
            // measures from where the finger lands. E.g. at density 2, a 100 px move right gives
            // dx = 100/2/5 = 10, so yaw drops by 10 degrees.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int divisor = 5;
                float dx = (x - lastTouchX) / displayDensity / divisor;
                float dy = (y - lastTouchY) / displayDensity / divisor;

                yaw -= dx;
                pitch -= dy;
            }

            lastTouchX = x;
            lastTouchY = y;

            handled = true;
        }
        return handled;
    }

    @Override
    public void init(int width, int height, int videoWidth, int videoHeight) {
        Log.d(TAG, "init");
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        getParameters().clear();

        renderTarget = new RenderSurface();

        model = new Model();

        Matrix.setIdentityM(accumulatedMatrix, 0);

        setModelRotation(rotation);

        setCameraDistance(cameraDistance);

        resize(videoWidth, videoHeight);
        
        GLES20.glViewport(0, 0, width, height);

        // Sensor comes from the shared instance for the host context; deinit stops it and drops
        // the reference.
        sensor = OrientationSensor.getInstance(WidgetHost.getContext());

        markInitialized();
    }

    @Override
    public boolean isAngleReset() {
        Log.e(TAG, "Not support in PanoEffect.");
        return false;
    }
    
    /**
     * Set projection near of the effect.
     *
     * @param near Desired projection near
     */
    @Override
	public void setProjectionNear(float near) {
		Log.d(TAG, "setProjectionNear, near = " + near);
		setNear(near);
    }

    /**
     * Set view direction for the effect; the values are handled like a touch position.
     *
     * @param yaw Horizontal position
     * @param pitch Vertical position
     */
    @Override
    public void setViewDirection(double yaw, double pitch) {
        // The arguments are treated as a touch position: only the change from the previous call or
        // touch rotates, with drag scaling, so repeating the same values rotates nothing.
        float x = (float)yaw;
        float y = (float)pitch;

        int divisor = 5;
        float dx = (x - lastTouchX) / displayDensity / divisor;
        float dy = (y - lastTouchY) / displayDensity / divisor;

        this.yaw -= dx;
        this.pitch -= dy;

        lastTouchX = x;
        lastTouchY = y;
    }

}
