/*
 * Carries a single boolean bind state that is set at construction and can be changed afterwards.
 */
package cn.braletor.ott.eventBean;

/**
 * Posted when a phone is bound (true) or unbound (false).
 */
public class MultiScreenBindEvent {
    private boolean bind;

    public MultiScreenBindEvent(boolean bind) {
        this.bind = bind;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

}
