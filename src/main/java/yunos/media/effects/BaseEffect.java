package yunos.media.effects;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener of every parameter it adds. It forwards each parameter change
 * as one onEffectChanged call on its own listener.
 */
abstract class BaseEffect implements Effect, Parameter.Listener {
    private boolean initialized;
    private String name;
    private List<Parameter> parameters;
    private Effect.Listener listener;

    /**
     * Construct and effect and use class name (excluding "Effect" as suffix) as
     * effect name.
     */
    public BaseEffect() {
        this(null);
    }

    /**
     * Construct and effect with a customized name.
     */
    public BaseEffect(String name) {
        // A null name comes from the class name: a class BlurEffect is named Blur, and a simple
        // name without the suffix is kept whole.
        if (name == null) {
            name = getClass().getSimpleName();
            if (name.endsWith("Effect")) {
                name = name.substring(0, name.length() - 6); // 6 is length of "Effect";
            }
        }
        this.name = name;
        this.parameters = new ArrayList<Parameter>();
    }

    /**
     * Set initialized flag to true. This must be called explicitly by derived
     * class after successfully initializing the effect.
     */
    protected void markInitialized() {
        initialized = true;
    }
    
    /** {@inheritDoc} */
    public String getName() {
        return name;
    }
    
    /** {@inheritDoc} */
    public void setListener(Effect.Listener listener) {
        this.listener = listener;
    }

    /** {@inheritDoc} */
    public boolean hasParameters() {
        return (parameters != null) && (!parameters.isEmpty());
    }

    /** {@inheritDoc} */
    public List<Parameter> getParameters() {
        // Returns the live list, not a copy; InterEffect7.init clears it in place.
        return parameters;
    }

    /** {@inheritDoc} */
    public void addParameter(Parameter param) {
        parameters.add(param);
        // This replaces any listener the parameter had, so a parameter shared between effects
        // reports only to the last one. A null param is added to the list before setListener
        // throws.
        param.setListener(this);
    }

    /** {@inheritDoc} */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Called when the parameters of filter change
     */
    public void onParameterChanged(Parameter param) {
        if (listener != null) {
            listener.onEffectChanged(this);
        }
    }
    
    /** {@inheritDoc} */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void disable() {

    }

    /** {@inheritDoc} */
    @Override
    public void enable() {

    }

    /** {@inheritDoc} */
    @Override
    public void setViewDirection(double hor, double vert) {

    }

    @Override
    public boolean isAngleReset() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setSurfaceResolution(int surfaceWidth, int surfaceHeight){
    }

    /** {@inheritDoc} */
    @Override
    public void setVideoResolution(int videoWidth, int videoHeight){
    }
    
    /** {@inheritDoc} */
    @Override
    public  void setFovAngle(int fov){}

    /** {@inheritDoc} */
    @Override
    public void setProjectionNear(float near){}

    /** {@inheritDoc} */
    @Override
    public void setVideoType(int type){}
}
