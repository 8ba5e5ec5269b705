package yunos.media.effects;

/**
 * A parameter of float type.
 */
public class FloatParameter extends Parameter {
    /**
     * Floating parameter delegate interface.
     */
    public interface Delegate {
        /**
         * Set value of this parameter.
         */
        void setValue(float value);
    }

    /**
     * The constructor neither clamps nor orders these; callers keep minValue <= defaultValue <=
     * maxValue.
     */
    private float minValue;
    private float maxValue;
    private float defaultValue;
    private float value;
    /**
     * Stored as given, with no null check.
     */
    private Delegate delegate;

    /**
     * Construct a floating parameter.
     */
    public FloatParameter(String name, float minValue, float maxValue,
                           float defaultValue, Delegate delegate) {
        super(name, Type.FLOAT);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        this.delegate = delegate;
    }
}
