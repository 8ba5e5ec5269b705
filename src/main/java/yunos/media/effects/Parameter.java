package yunos.media.effects;

/**
 * Parameter can be set by user for some effects. The actual impact of the
 * parameter will be varied among effect implementations.
 */
public abstract class Parameter {
    /**
     * Types of parameter.
     */
    public enum Type {INTEGER, FLOAT};

    /**
     * Listener for parameter change.
     */
    interface Listener {
        /**
         * Called when parameter is changed.
         */
        void onParameterChanged(Parameter param);
    };

    private String name;
    private Type type;
    /**
     * Listener is package-private, so only classes in this package, such as BaseEffect, can
     * implement it; code outside the package cannot name the type to pass to setListener.
     */
    private Listener listener;

    /**
     * Construct a new parameter with specified type and name.
     */
    protected Parameter(String name, Type type) {
        this.name = name;
        this.type = type;
    }


    /**
     * Listen to parameter change event. Each parameter can have only one
     * listener, the last registered one wins.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
