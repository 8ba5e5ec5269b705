/*
 * Carries one flag from the splash dialog to EventBus subscribers; the flag is fixed in the
 * constructor and has no setter, so a posted event cannot be changed afterwards.
 */
package cn.braletor.ott;

/**
 * Posted by the splash dialog when it is dismissed; clear tells that its pictures were released.
 */
public class SplashClearEvent {
    /**
     * Set only by the constructor, so each event reports the state at the moment it was posted.
     */
    private boolean clear;

    public SplashClearEvent(boolean clear) {
        this.clear = clear;
    }

    public boolean isClear() {
        return clear;
    }
}
