/*
 * Plays 360-degree video by drawing each frame onto a sphere (type 1) or a cube-mapped sphere
 * (type 2) with GLVRRenderer, seen through a GLCamera. init must run first, because it creates the
 * camera that setVideoType and the view methods use. setVideoType then builds the geometry, a
 * VideoTexture and the renderer. Until that happens, apply only updates the camera. On each frame,
 * apply hands the frame to VideoTexture and renders it. setViewDirection turns yaw and pitch in
 * degrees into a look-at matrix that the camera uses on the next render.
 */
package yunos.media.effects;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.telledex.vrsdk.GLCamera;
import com.telledex.vrsdk.GLObjectManager;
import com.telledex.vrsdk.GLSphere;
import com.telledex.vrsdk.GLSphereCubic;
import com.telledex.vrsdk.GLVRRenderer;
import com.telledex.vrsdk.Texture;

import yunos.media.gles.Frame;
import yunos.media.sensors.OrientationSensor;

/**
 * The CubicEffectV2.
 *
 */
public class CubicEffect extends BaseEffect {

    private final static String TAG = "CubicEffectV2";

	private VideoTexture texture;
	private GLVRRenderer renderer;
	private GLCamera camera;
	private GLSphereCubic cubicSphere;
	private GLSphere sphere;

	protected int surfaceWidth;
	protected int surfaceHeight;
	protected int videoWidth;
	protected int videoHeight;
	private OrientationSensor sensor;
	/**
	 * Default yaw 90.01 and pitch -90.01 degrees; isAngleReset compares against exactly these
	 * values, so the two must change together.
	 */
	private double viewYaw = 90.01;
	private double viewPitch = -90.01;
	protected float[] viewMatrix = new float[16];
    private boolean ready = true;
    /**
     * Pitch from the last accepted setViewDirection call and the current sign of the up vector;
     * together they detect pitch crossing a multiple of 180 degrees.
     */
    float lastPitch = -90f;
    float upSign = 1.0f;

    /**
     * Default contructor.
     *
     * <p>
     * Default name set to {@value #TAG}.
     * </p>
     */
    public CubicEffect() {
        super(TAG);
    }

    /**
     * Create a new effect with the specified name.
     *
     * @param name Name of effect
     */
    protected CubicEffect(String name) {
        super(name);
    }

    @Override
    public void apply(Frame frame) {
    	
    	// Viewport and aspect are reapplied every frame, so a size stored by setSurfaceResolution
    	// takes effect on the next frame without rebuilding the camera.
    	if (camera != null) {
    		camera.setViewport(0, 0, surfaceWidth, surfaceHeight);
    		camera.setAspect((float) surfaceWidth / (float) surfaceHeight, 1.0f);
    	}
    	// The frame is stored before render so that VideoTexture.bind and getMatrix use this
    	// frame's texture and transform during the draw.
    	if(texture != null)
    		texture.setFrame(frame);
    	if(renderer != null)
    	{
    		renderer.render(camera);
    	}
    }

    @Override
    public void deinit() {
        Log.d(TAG, "deinit");
        if(renderer != null)
        	renderer.release();
        if(sphere != null)
        	sphere.release();
        if(texture != null)
        	texture.release();
    }

    @Override
    public void disable() {
    	if( sensor != null ) {
    		sensor.stop();
    	}
    }

    @Override
    public void enable() {
    	
    	if( sensor != null ) {
    		sensor.reset();
    		sensor.start();
    	}
    }

    @Override
    public void init(int width, int height, int videoWidth, int videoHeight) {
    	Log.d(TAG, "init, width="+width+",height="+height+", videow="+videoWidth+", videoh="+videoHeight);
        // These sizes are read later: setVideoType builds its renderer from surfaceWidth and
        // surfaceHeight, and apply sets the viewport from them.
        surfaceWidth = width;
        surfaceHeight = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        getParameters().clear();

        GLObjectManager.invalidate();
		// The camera starts at z = -10 looking toward z = 10; setVideoType later moves it to the
		// origin.
		camera = new GLCamera();
		camera.setUp(0f, 1.0f, 0f);
		camera.setViewport(0, 0, width, height);
		camera.setAspect((float)width/(float)height, 1.0f);
		camera.setLookat(0f, 0f, 10f);
		camera.setPosition(0f, 0f, -10f);
		camera.setRenderMode(GLCamera.eDistorionMode.CorrectionMode);
		
		markInitialized();
    }

    @Override
    public boolean isAngleReset() {
    	// True only while both stored angles are within 0.0001 of their defaults, as before any
    	// accepted setViewDirection call or after one with yaw 90.01 and pitch -90.01.
    	return (Math.abs(viewPitch +90.01)<0.0001 && Math.abs(viewYaw -90.01)<0.0001);
    }

    /**
     * Set FOV of the effect.
     *
     * @param degree Desired field of view angle.
     */
    @Override
    public void setFovAngle(int degree) {
    	Log.d(TAG, "setFovAngle fov = " + degree);
    	if( camera != null ) {
    		// Only 100, 120, 140, 160 and 170 get their own mode, with a smaller near plane for
    		// wider angles (1.5 down to 0.6). Any other value falls back to near 1.2 with the
    		// plain correction mode, and far is always 100.
    		switch (degree) {
            case 100:
            	camera.setClip(1.5f, 100.f);
            	camera.setRenderMode(GLCamera.eDistorionMode.CorrectionMode_100);
                break;
            case 120:
            	camera.setClip(1.2f, 100.f);
            	camera.setRenderMode(GLCamera.eDistorionMode.CorrectionMode_120);
                break;
            case 140:
            	camera.setClip(1.0f, 100.f);
            	camera.setRenderMode(GLCamera.eDistorionMode.CorrectionMode_140);
                break;
            case 160:
            	camera.setClip(0.8f, 100.f);
            	camera.setRenderMode(GLCamera.eDistorionMode.CorrectionMode_160);
                break;
            case 170:
            	camera.setClip(0.6f, 100.f);
            	camera.setRenderMode(GLCamera.eDistorionMode.CorrectionMode_170);
                break;
            default:
            	camera.setClip(1.2f, 100.f);
            	camera.setRenderMode(GLCamera.eDistorionMode.CorrectionMode);
                break;
            }
    	}
    }

    /**
     * Set projection near of the effect.
     *
     * @param near Desired projection near
     */
    @Override
	public void setProjectionNear(float near) {
		Log.d(TAG, "setProjectionNear, near = " + near);
		// Values outside [0.5, 10) are ignored without error; far stays 100, matching setFovAngle.
		if (near >= 0.5 && near < 10) {
			if (camera != null) {
				camera.setClip(near, 100.f);
			}
		}
	}

	/**
	 * Set surface resolution of the effect.
	 *
	 * @param width Desired surface width
	 * @param height Desired surface height
	 */
    @Override
    public void setSurfaceResolution(int width, int height) {
    	Log.d(TAG, "setSurfaceResolution width = " + width + ", height = " + height);
    	// Only stored here; apply pushes them to the camera on the next frame.
    	surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Set video resolution of the effect.
     *
     * @param width Desired video width
     * @param height Desired video height
     */
    @Override
    public void setVideoResolution(int width, int height) {
    	Log.d(TAG, "setVideoResolution width = " + width + ", height = " + height);
    	videoWidth = width;
        videoHeight = height;
        // Only the cube geometry depends on the video size; with type 1, or before setVideoType,
        // the new size is just stored.
        if( cubicSphere != null ) {
        	cubicSphere.rebuildCubic(videoWidth, videoHeight);
        }
    }

    /**
     * Set video type.
     *
     * @param videoType 1 for a sphere, 2 for a cube map; other types are not supported
     */
    @Override
    public void setVideoType(int videoType) {
    	Log.d(TAG, "setVideoType, type:" + videoType);
    	// Only types 1 and 2 build anything; 0 and 3 to 5 log a message, and other values fall
    	// through silently.
    	if( videoType == 0 ) {
    		Log.d(TAG, "Not support this type.");
    	}
    	else if( videoType == 1 ) {
    		// Both built branches share the camera setup: position at the origin, near 1.2, far
    		// 100 and a perspective projection; they differ only in the geometry handed to the
    		// renderer.
    		sphere = new GLSphere();
    		sphere.scale(1, 1, 1);
    		texture = new VideoTexture();
    		renderer = new GLVRRenderer(surfaceWidth, surfaceHeight);
    		renderer.setVideo(sphere, texture, GLVRRenderer.eRenderType.NORMAL);
    		renderer.setDistortion(false, GLVRRenderer.eRenderType.NORMAL);
    		camera.setPosition(0, 0, 0);
    		camera.setAspect((float)surfaceWidth / (float)surfaceHeight, 1.0f);
    		camera.setClip(1.2f, 100.f);
    		camera.setProjection(GLCamera.eProjectionType.PROJECTION);
    	}
    	else if( videoType == 2 ) {
    		cubicSphere = new GLSphereCubic();
			cubicSphere.BuildSphereCubic();
    		texture = new VideoTexture();
			renderer = new GLVRRenderer(surfaceWidth, surfaceHeight);
    		renderer.setVideo(cubicSphere, texture, GLVRRenderer.eRenderType.NORMAL);
    		renderer.setDistortion(false, GLVRRenderer.eRenderType.NORMAL);
    		camera.setPosition(0, 0, 0);
    		camera.setAspect((float)surfaceWidth / (float)surfaceHeight, 1.0f);
    		camera.setClip(1.2f, 100.f);
    		camera.setProjection(GLCamera.eProjectionType.PROJECTION);
    	}
    	else if( videoType == 3 ) {
    		Log.d(TAG, "Not support this type.");
    	}
    	else if( videoType == 4 ) {
    		Log.d(TAG, "Not support this type.");
    	}
    	else if( videoType == 5 ) {
    		Log.d(TAG, "Not support this type.");
    	}
    }

    /**
     * Set view direction for the effect.
     *
     * @param yaw Yaw angle in degrees
     * @param pitch Pitch angle in degrees
     */
    @Override
    public void setViewDirection(double yaw, double pitch) {
    	// Converts degrees to a unit direction with pitch measured from straight down, since y =
    	// -cos(pitch). E.g. yaw 0, pitch 90 gives (1, 0, 0), and pitch 0 gives (0, -1, 0) for any
    	// yaw.
    	float x = (float) Math.cos(Math.PI * yaw / 180) * (float) Math.sin(Math.PI * pitch / 180);
    	float y = (float) (-Math.cos(Math.PI * pitch / 180));
    	float z = (float) Math.sin(Math.PI * yaw / 180) * (float) Math.sin(Math.PI * pitch / 180);
    	// A NaN or infinite angle yields NaN components, and then the call is dropped with the
    	// stored angles unchanged; the same happens while camera is null.
    	boolean invalid = (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(z));
    	if (!invalid && camera != null) {
    		viewYaw = yaw; viewPitch = pitch;
    		// A negative product means sin(pitch) changed sign since the last call, i.e. pitch
    		// crossed a multiple of 180, where the look direction lines up with the up axis. E.g.
    		// lastPitch -90 then pitch 10 gives (-1)(0.17) < 0, so upSign flips.
    		if(Math.sin(Math.PI*lastPitch/180)*Math.sin(Math.PI*pitch/180)<0)
    		{
    			upSign = -upSign;
    		}
			if( camera != null) {
				float[] eyeView = new float[16];
				// Eye stays at the origin; only the look point and the sign of the up vector
				// change between calls.
				Matrix.setLookAtM(eyeView, 0, 0, 0, 0, x, y, z, 0, upSign, 0);
				camera.setEyeView(eyeView);
    		}
			lastPitch = (float)pitch;
    	}
    }

    /**
     * Texture that binds the current video frame's external OES texture.
     */
    private class VideoTexture extends Texture {
    	
    	private final String tag = VideoTexture.class.getSimpleName();
    	private Frame frame = null;
    	
    	/**
    	 * mMatrix starts as identity so getMatrix returns a valid matrix before the first frame is
    	 * set.
    	 */
    	VideoTexture() {
    		Matrix.setIdentityM(mMatrix, 0);
    	}

        public void setFrame(Frame frame) {
    		this.frame = frame;
    	}

		public void bind() {
			// Without a frame nothing is bound, so texture unit 0 keeps whatever was bound before.
			if (frame != null) {
				// Set up texture.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				// The frame's texture is an external OES texture, so it must be bound to
				// GL_TEXTURE_EXTERNAL_OES rather than GL_TEXTURE_2D.
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.getTextureId());
			}
		}

		public float[] getMatrix() {
			// Once a frame exists, its own transform matrix is used, so each frame's transform
			// applies to its own draw.
			if (frame == null) return mMatrix;
			return frame.getTransformMatrix();
		}

		public void release() {
			removeObject();
		}
    }
}
