package yunos.media.effects;

/**
 * A parameter of integer type.
 */
public class IntegerParameter extends Parameter {
    /**
     * Integer parameter delegate interface.
     */
    public interface Delegate {
        /**
         * Set value of this parameter.
         */
        void setValue(int value);
    }

    /**
     * The constructor neither clamps nor orders these; callers keep minValue <= defaultValue <=
     * maxValue.
     */
    private int minValue;
    private int maxValue;
    private int defaultValue;
    private int value;
    /**
     * Stored as given, with no null check.
     */
    private Delegate delegate;

    /**
     * Construct a integer parameter.
     */
    public IntegerParameter(String name, int minValue, int maxValue,
                            int defaultValue, Delegate delegate) {
        super(name, Type.INTEGER);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        this.delegate = delegate;
    }
}
