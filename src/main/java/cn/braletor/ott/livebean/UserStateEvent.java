package cn.braletor.ott.livebean;

/**
 * Carries one enabled state; unlike the other holders it can be changed after construction.
 */
public class UserStateEvent {

    private boolean  enabled ;
    public UserStateEvent(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The pages read the logged-in state under these names too. */
    public boolean getState() {
        return enabled;
    }

    public boolean isLoggedIn() {
        return enabled;
    }
}
