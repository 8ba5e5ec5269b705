/*
 * Process-wide listener that turns rotation-vector readings into a rotation relative to a
 * reference orientation, which is taken from the first reading after creation or after reset.
 * Sensor callbacks write the matrices and render code reads them through synchronized methods, so
 * both sides see whole matrices. start and stop register and unregister the listener.
 */
package yunos.media.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

/**
 * The device orientation for the VR/panorama effects, from the rotation-vector sensor, relative to
 * the orientation at the last reset. Without a context or sensor it stays at the identity.
 */
public class OrientationSensor implements SensorEventListener {
    /**
     * Only the first getInstance call's context is used; later calls return the same instance
     * whatever context they pass.
     */
    private static OrientationSensor sInstance;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final float[] current = new float[16];
    private final float[] reference = new float[16];
    private final float[] relative = new float[16];
    private final float[] temp = new float[16];
    /**
     * While this is false, the next reading is stored as the reference, so that reading gives an
     * identity relative rotation.
     */
    private boolean hasReference;
    /**
     * 1 uses the full rotation; smaller values pull each element linearly towards the identity,
     * and 0 gives the identity.
     */
    private float sensitivity = 1.0f;

    private OrientationSensor(Context context) {
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Matrix.setIdentityM(current, 0);
        Matrix.setIdentityM(reference, 0);
        Matrix.setIdentityM(relative, 0);
    }

    public static synchronized OrientationSensor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OrientationSensor(context);
        }
        return sInstance;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void start() {
        if (sensorManager != null && sensor != null) {
            // SENSOR_DELAY_GAME asks for a rate suited to interactive rendering; without a manager
            // or sensor, start does nothing.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** The next reading becomes the reference (looking straight ahead). */
    public synchronized void reset() {
        // The relative rotation is also cleared at once, so the view stops turning even before the
        // next reading arrives.
        hasReference = false;
        Matrix.setIdentityM(relative, 0);
    }

    /** Rotation since the reference, as a 4x4 matrix. */
    public synchronized void getRotationMatrix(float[] out, int offset) {
        // out must hold 16 floats from offset on.
        System.arraycopy(relative, 0, out, offset, 16);
    }

    /** Turns the view matrix by the rotation since the reference. */
    public synchronized void applyOrientation(float[] viewMatrix, int offset) {
        // The rotation is multiplied on the left of the view, so it applies after the view
        // transform, in eye space.
        Matrix.multiplyMM(temp, 0, relative, 0, viewMatrix, offset);
        System.arraycopy(temp, 0, viewMatrix, offset, 16);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // With a 16-element array this fills a 4x4 rotation matrix with zero translation.
        SensorManager.getRotationMatrixFromVector(current, event.values);
        if (!hasReference) {
            System.arraycopy(current, 0, reference, 0, 16);
            hasReference = true;
        }
        // relative = current * inverse(reference), scaled towards identity by the sensitivity
        float[] inv = new float[16];
        // For a pure rotation matrix the transpose is its inverse, so no general inversion is
        // needed.
        Matrix.transposeM(inv, 0, reference, 0);
        Matrix.multiplyMM(relative, 0, current, 0, inv, 0);
        if (sensitivity != 1.0f) {
            for (int i = 0; i < 16; i++) {
                // Indices 0, 5, 10 and 15 are the diagonal. With sensitivity 0.5, a diagonal value
                // of 0.8 becomes 1 + (0.8 - 1) × 0.5 = 0.9, and an off-diagonal 0.6 becomes 0.3.
                float id = (i % 5 == 0) ? 1f : 0f;
                relative[i] = id + (relative[i] - id) * sensitivity;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
