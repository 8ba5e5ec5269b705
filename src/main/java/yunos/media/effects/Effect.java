package yunos.media.effects;

import android.view.MotionEvent;

import java.util.List;

import yunos.media.gles.Frame;

/**
 * Contract for a render effect. BaseEffect gives no-op defaults for the view, projection and
 * resolution setters, so an implementation overrides only what it uses.
 */
public interface Effect {
    /**
     * BaseEffect calls this whenever one of the effect's parameters reports a change.
     */
    public interface Listener {
        public void onEffectChanged(Effect effect);
    }

    /**
     * Get name of this effect.
     */
    public String getName();
    
    /**
     * Set listener to listen effect change event.
     */
    public void setListener(Listener listener);

    /**
     * Initialize effect.
     */
    public void init(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight);

    /**
     * Uninitialize effect.
     */
    public void deinit();

    /**
     * Check if this effect has any parameters which can be set by user.
     */
    public boolean hasParameters();

    /**
     * Get a parameter list of this effect.
     */
    public List<Parameter> getParameters();
    
    /**
     * Add a parameter to this effect.
     */
    public void addParameter(Parameter param);

    /**
     * Apply this effect to the given frame.
     */
    public void apply(Frame frame);

    /**
     * Enable this effect.
     */
     public void enable();

    /**
     * Disable this effect.
     */
     public void disable();
    
    /**
     * Check if this effect is initialized yet.
     */
    public boolean isInitialized();

    /**
     * Set the FOV angle.
     */
     public void setFovAngle(int fov);

    /**
     * Set the near projection of camera.
     */
    public void setProjectionNear(float near);

    /**
     * whether the panorama angle is reset.
     */
    public boolean isAngleReset();

    /**
     * Set the view angles.
     */
    public void setViewDirection(double hor, double vert);

    /**
     * BaseEffect ignores both resolution setters, and InterEffect7 takes its sizes only through
     * init.
     */
    public void setSurfaceResolution(int surfaceWidth, int surfaceHeight);
    
    public void setVideoResolution(int videoWidth, int videoHeight);
    
    /**
     * BaseEffect returns false for every event.
     */
    public boolean handleTouchEvent(MotionEvent event);

    /**
     * Set the video type.
     */
    public void setVideoType(int type);
}
