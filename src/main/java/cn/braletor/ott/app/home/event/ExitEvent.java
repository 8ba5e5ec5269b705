/*
 * Immutable event with a single flag, fixed in the constructor and read through isExit.
 */
package cn.braletor.ott.app.home.event;

/**
 * Posted when the user leaves or cancels the exit screen; an open exit dialog closes on it.
 */
public class ExitEvent {
    private boolean exit;

    public ExitEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
